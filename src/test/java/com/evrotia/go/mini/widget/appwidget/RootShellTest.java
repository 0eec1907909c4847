/*
 * Checks RootShell against the su command found on the PATH. Commands go through the shared
 * RootShell instance and return their trimmed output, and a refused su reads as no root well
 * within ten seconds. The second test makes su refuse by creating the SU_STUB_DENY file, and
 * tearDown deletes that file so the other test again finds a granting su.
 */
package com.evrotia.go.mini.widget.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs against the su stand-in that pom.xml puts first on the PATH (stubs/bin/su). */
@RunWith(RobolectricTestRunner.class)
public class RootShellTest {
    /**
     * Read once when the class loads, so the build must set SU_STUB_DENY for either test to run.
     */
    private static final File DENIED = new File(System.getenv("SU_STUB_DENY"));

    @After
    public void tearDown() {
        DENIED.delete();
    }

    @Test
    public void commandsRunThroughTheSuShellAndReportTheirOutput() throws Exception {
        assertTrue(RootShell.findCommand("su"));
        RootShell shell = RootShell.getInstance();
        // Two output lines come back joined by a newline, with no trailing newline.
        assertEquals("hello\nworld", new RootCommand("echo hello; echo world").execute(shell));
        assertEquals("3", new RootCommand("expr 1 + 2").execute(shell));
        shell.shutdown();
    }

    @Test
    public void refusedSuIsNoRootWithoutWaitingOutTheTimeout() throws Exception {
        // Any live shell is closed first, so isRootGranted has to start su again and meets the
        // refusal.
        RootShell.getInstance().shutdown();
        DENIED.getParentFile().mkdirs();
        DENIED.createNewFile();
        long start = System.currentTimeMillis();
        assertFalse(RootShell.isRootGranted());
        // Ten seconds is the bound, so the refusal must be noticed rather than waited out.
        assertTrue(System.currentTimeMillis() - start < 10000);
    }
}
