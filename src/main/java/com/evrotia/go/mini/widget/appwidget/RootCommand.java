/*
 * The caller thread queues the command on the shell and sleeps on the command's own monitor. The
 * shell's threads append lines and call finish, which wakes it.
 */
package com.evrotia.go.mini.widget.appwidget;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * One command for the shared root shell; execute queues it and waits for its output.
 */
public class RootCommand {
	private static final long TIMEOUT = 30000L;

	final String command;
	private final StringBuilder output = new StringBuilder();
	private boolean finished = false;
	int exitCode = -1;

	public RootCommand(String command) {
		this.command = command;
	}

	/**
	 * Returns the command's output lines joined by "\n".
	 */
	public String execute(RootShell shell) throws IOException, TimeoutException,
			RootShell.RootDeniedException {
		shell.enqueue(this);
		// The 30 s limit starts after enqueueing, so time spent queued behind other commands
		// counts too.
		long deadline = System.currentTimeMillis() + TIMEOUT;
		synchronized (this) {
			while (!finished) {
				// Recomputing what is left on each pass keeps the total wait within the deadline
				// after early wakeups.
				long left = deadline - System.currentTimeMillis();
				if (left <= 0) {
					throw new TimeoutException();
				}
				try {
					wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new TimeoutException();
				}
			}
			return output.toString();
		}
	}

	synchronized void appendLine(String line) {
		// The separator goes only between lines: "a" then "b" gives "a\nb", with no trailing
		// newline.
		if (output.length() > 0) {
			output.append('\n');
		}
		output.append(line);
	}

	synchronized void finish(int exitCode) {
		this.exitCode = exitCode;
		finished = true;
		notifyAll();
	}
}
