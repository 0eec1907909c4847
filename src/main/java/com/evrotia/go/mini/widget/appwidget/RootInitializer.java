package com.evrotia.go.mini.widget.appwidget;

import java.io.IOException;

/**
 * Start-up handshake of a root shell: asks it to echo "Started". The echo sets state 1; the
 * shell ending first (refused or missing su) sets 101, so the caller need not wait for its timeout.
 */
class RootInitializer implements Runnable {
	final RootShell shell;

	RootInitializer(RootShell shell) {
		this.shell = shell;
	}

	@Override
	public void run() {
		try {
			shell.writer.write("echo Started\n");
			shell.writer.flush();
			String line;
			while ((line = shell.reader.readLine()) != null) {
				if ("Started".equals(line.trim())) {
					shell.state = 1;
					return;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		shell.state = 101;
	}
}
