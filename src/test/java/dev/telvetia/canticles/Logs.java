package dev.telvetia.canticles;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** What the game's log (SLF4J's simple logger, on System.err) shows while an action runs. */
public final class Logs {
    private Logs() {
    }

    public static String of(Action action) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return log.toString(StandardCharsets.UTF_8);
    }

    public interface Action {
        void run() throws Exception;
    }
}
