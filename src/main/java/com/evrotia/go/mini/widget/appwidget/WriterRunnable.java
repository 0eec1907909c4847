package com.evrotia.go.mini.widget.appwidget;

import java.io.IOException;

/**
 * Sends queued commands to the root shell one at a time, each followed by an end marker that
 * carries its exit code; on shutdown it ends the shell.
 */
class WriterRunnable implements Runnable {
	static final String END_MARKER = "-- RootCommand end --";

	final RootShell shell;

	WriterRunnable(RootShell shell) {
		this.shell = shell;
	}

	@Override
	public void run() {
		try {
			while (true) {
				RootCommand command;
				synchronized (shell.queueLock) {
					while (!shell.closed && shell.pendingCommands.isEmpty()) {
						shell.queueLock.wait();
					}
					if (shell.closed) {
						break;
					}
					command = (RootCommand) shell.pendingCommands.remove(0);
				}
				synchronized (shell.outputLock) {
					shell.currentCommand = command;
				}
				shell.writer.write(command.command + "\necho " + END_MARKER + " $?\n");
				shell.writer.flush();
				synchronized (shell.outputLock) {
					while (shell.currentCommand == command && !shell.closed) {
						shell.outputLock.wait();
					}
				}
			}
			shell.writer.write("exit\n");
			shell.writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
