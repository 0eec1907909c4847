package com.evrotia.go.mini.launcher.update;

/**
 * Status -1 and type 0 remain when the server response cannot be parsed.
 */
public class UpdateInfo 
{
	public int status = -1;			//检测状态值
	public String description;			//更新描述信息
	public String url;					//更新url地址
	public String title;				//弹出框标题
	public String versionName;			//版本号
	public String channel;				//渠道
	public int type = 0;				//用戶自我動作  1為自動， 2為手動
}
