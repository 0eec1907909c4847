package com.evrotia.go.mini.widget.appwidget;

import java.io.IOException;

/**
 * Reads the root shell's output into the current command until its end marker, which finishes
 * the command with the exit code. When the shell ends by itself, the current command finishes
 * and the shell is shut down, so the next getInstance starts a new one.
 */
class ReaderRunnable implements Runnable {
	final RootShell shell;

	ReaderRunnable(RootShell shell) {
		this.shell = shell;
	}

	@Override
	public void run() {
		try {
			String line;
			while ((line = shell.reader.readLine()) != null) {
				synchronized (shell.outputLock) {
					RootCommand command = shell.currentCommand;
					if (command == null) {
						continue;
					}
					int end = line.indexOf(WriterRunnable.END_MARKER);
					if (end < 0) {
						command.appendLine(line);
						continue;
					}
					if (end > 0) {
						command.appendLine(line.substring(0, end));
					}
					command.finish(Integer.parseInt(
							line.substring(end + WriterRunnable.END_MARKER.length()).trim()));
					shell.currentCommand = null;
					shell.outputLock.notifyAll();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		synchronized (shell.outputLock) {
			if (shell.currentCommand != null) {
				shell.currentCommand.finish(-1);
				shell.currentCommand = null;
			}
			shell.outputLock.notifyAll();
		}
		if (!shell.closed) {
			shell.shutdown();
		}
	}
}
