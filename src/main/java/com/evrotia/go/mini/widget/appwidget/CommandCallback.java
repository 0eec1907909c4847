/*
 * Receives a shell command's output and error lines, its completion id and any exception; the
 * process setter returns this so calls can be chained.
 */
package com.evrotia.go.mini.widget.appwidget;

/**
 * 获取相应的输入输出流返回行，命令调用的回调函数
 */
public abstract class CommandCallback {
    private Process process;

    public CommandCallback setProcess(Process process) {
        this.process = process;
        return this;
    }

    public abstract void onCommandCompleted(int id);

    public abstract void onException(Exception e);

	public abstract void onOutputLine(String line) throws Exception;

	public abstract void onErrorLine(String line) throws Exception;
}
