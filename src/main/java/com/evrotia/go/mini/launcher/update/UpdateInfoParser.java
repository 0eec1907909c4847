/*
 * Parses the server's update reply into an UpdateInfo; a null or malformed reply yields default
 * values, never null.
 */
package com.evrotia.go.mini.launcher.update;

public class UpdateInfoParser {

	public static UpdateInfo parse(String data) 
	{
		UpdateInfo result = new UpdateInfo();
		
		if(data != null)
		{
			try 
			{
				// Fields are split on the literal "|||", and exactly seven are required, e.g.
				// "2|||notes|||url|||title|||1.3|||ch|||1". Because split drops trailing empty
				// strings, an empty last field fails the count.
				String [] datas = data.split("\\|\\|\\|");
				if(datas == null || datas.length != 7)
				{
					return result;
				}
				
				// A lone space means unset (status -1, type 1). A non-numeric status leaves every
				// field at its default; a bad type keeps the other fields but leaves type 0.
				result.status = (datas[0] == null ? -1 : (datas[0].equals(" ") ? -1 : Integer.parseInt(datas[0])));
				result.description = (datas[1] == null ? "" : datas[1]);
				result.url = (datas[2] == null ? "" : datas[2]);
				result.title = (datas[3] == null ? "" : datas[3]);
				result.versionName = (datas[4] == null ? "" : datas[4]);
				result.channel = datas[5] == null ? "" : datas[5];
				result.type = (datas[6] == null ? 1 : (datas[6].equals(" ") ? 1 : Integer.parseInt(datas[6])));
				
			} catch (Exception e) 
			{
				 e.printStackTrace();
			}

		}
		
		return result;
	}
}
