/*
 * Starts a shell process, records it and the callback on the shared runner, and feeds it every
 * command followed by exit. Two helper threads stream stderr and stdout into the callback, and
 * stdout lines are also kept in result. onCommandCompleted fires only when the process ends within
 * the timeout and both readers have drained.
 */
package com.evrotia.go.mini.widget.appwidget;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a batch of commands in a new su (or sh) process: the output lines are collected in result
 * and passed to the callback, then the exit code. exitCode stays -911 when the process does not
 * end within timeout ms.
 */
class CommandThread extends Thread {
	final ShellCommandRunner runner;
	final String[] commands;
	final int timeout;
	final CommandCallback callback;
	final boolean root;
	/**
	 * Only a process that ends in time writes this, so the sentinel also remains when start fails.
	 */
	int exitCode = -911;
	final List result = new ArrayList();

	CommandThread(ShellCommandRunner runner, String[] commands, int timeout,
			CommandCallback callback, boolean root) {
		this.runner = runner;
		this.commands = commands;
		this.timeout = timeout;
		this.callback = callback;
		this.root = root;
	}

	@Override
	public void run() {
		try {
			Process process = new ProcessBuilder(root ? "su" : "sh").start();
			runner.process = process;
			runner.callback = callback;
			if (callback != null) {
				callback.setProcess(process);
			}
			// The stderr reader starts before any command is written, so error output is drained
			// while commands are fed.
			Thread errors = new Thread(() -> readLines(process.getErrorStream(), true));
			errors.start();
			Writer writer = new OutputStreamWriter(process.getOutputStream());
			for (String command : commands) {
				writer.write(command + "\n");
			}
			// The trailing exit and the closing of stdin let the shell end after the last command,
			// so waitFor can return.
			writer.write("exit\n");
			writer.close();
			Thread output = new Thread(() -> readLines(process.getInputStream(), false));
			output.start();
			if (process.waitFor(timeout, TimeUnit.MILLISECONDS)) {
				// Joining both readers first means every line reaches the callback before
				// onCommandCompleted.
				output.join();
				errors.join();
				exitCode = process.exitValue();
				if (callback != null) {
					callback.onCommandCompleted(exitCode);
				}
			} else {
				process.destroy();
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.onException(e);
			}
		}
	}

	/**
	 * Reads until end of stream. Error lines go only to onErrorLine, and output lines also go into
	 * result.
	 */
	private void readLines(InputStream in, boolean error) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (error) {
					if (callback != null) {
						callback.onErrorLine(line);
					}
				} else {
					result.add(line);
					if (callback != null) {
						callback.onOutputLine(line);
					}
				}
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.onException(e);
			}
		}
	}
}
