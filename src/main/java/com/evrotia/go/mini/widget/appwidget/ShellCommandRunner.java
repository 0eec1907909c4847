/*
 * Runs a batch of shell commands on a separate command thread and waits for it with a bounded
 * join, then returns that thread's result list. release destroys the held process and clears the
 * callback.
 */
package com.evrotia.go.mini.widget.appwidget;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * 执行shell命令
 */
class ShellCommandRunner {
	protected Process process = null;
	protected CommandCallback callback = null;

	/**
	 * 执行命令，构建开启一个线程来执行命令
	 */
	List runCommands(String[] commands, int timeout, CommandCallback commandCallback, boolean shellMustBeRoot, int commandTimeoutMillis) throws IOException, RootToolsException, TimeoutException {
		RootToolsHelper.log("Sending " + commands.length + " shell command" + (commands.length > 1 ? "s" : ""));
		CommandThread commandThread = new CommandThread(this, commands, timeout, commandCallback, shellMustBeRoot);
		commandThread.start();
		//如果耗时为-1，则默认为5分钟=300000毫秒
		if(commandTimeoutMillis == -1){
			commandTimeoutMillis = 300000;
		}
		try {
			// join stops waiting after commandTimeoutMillis even if the thread is still running.
			// The shellDelay pause follows, and then an exit code of -911 from the command thread
			// is reported as a TimeoutException.
			commandThread.join(commandTimeoutMillis);
			Thread.sleep(RootToolsHelper.shellDelay);
			if (commandThread.exitCode == -911) {
				throw new TimeoutException();
			}
			return commandThread.result;
		} catch (InterruptedException e) {
			commandThread.interrupt();
			// Setting the interrupt flag again lets the caller still see the interruption after it
			// catches the timeout.
			Thread.currentThread().interrupt();
			throw new TimeoutException();
		}
	}

	public void release() {
		if (this.process != null) {
			try {
				this.process.destroy();
			} catch (Exception e) {
			}
			this.process = null;
		}
		if (this.callback != null) {
			this.callback = null;
		}
	}
}
