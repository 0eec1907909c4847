package com.evrotia.go.mini.launcher.update;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import loopback.LoopbackServer;

/** The update server's stand-in (check.example:8888), answering every check with one line. */
public final class UpdateServer {
    /** An answer that offers version 9.9. */
    public static final String NEWER =
            "2|||Bug fixes.|||http://download.example:8888/launcher.apk|||New version|||9.9|||200|||1";

    private UpdateServer() {
    }

    public static LoopbackServer serve(File www, String answer) throws IOException {
        answer(www, answer);
        return LoopbackServer.start(www, 8888);
    }

    /** The answer to the next checks. */
    public static void answer(File www, String answer) throws IOException {
        new File(www, "versions").mkdir();
        Files.write(new File(www, "versions/check").toPath(), answer.getBytes("UTF-8"));
    }
}
