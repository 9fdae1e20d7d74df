/*
 * Checks which calls to Log reach standard output depending on Log.isDebug. Standard output is
 * redirected into a buffer before each test and restored afterwards, together with the debug flag.
 */
package jp.quadevex.ma38su.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LogTest {

    /**
     * JUnit builds a new instance for each test, so these hold the values from before that test
     * changed them.
     */
    private final PrintStream standardOut = System.out;
    private final boolean debug = Log.isDebug;
    private final ByteArrayOutputStream captured = new ByteArrayOutputStream();

    @BeforeEach
    void capture() {
        // Autoflush makes each println appear in the buffer immediately.
        System.setOut(new PrintStream(captured, true));
    }

    @AfterEach
    void restore() {
        System.setOut(standardOut);
        Log.isDebug = debug;
    }

    private String printed() {
        // Line separators are normalised so the expected strings can use \n on any platform.
        return captured.toString().replace(System.lineSeparator(), "\n");
    }

    @Test
    void outPrintsOnlyInDebugMode() {
        Log.isDebug = true;
        Log.out(LogTest.class, "shown");
        Log.isDebug = false;
        Log.out(LogTest.class, "hidden");
        assertEquals("jp.quadevex.ma38su.util.LogTest: shown\n", printed());
    }

    @Test
    void errPrintsAMessageAndAThrowablesMessageOutsideDebugMode() {
        Log.isDebug = false;
        Log.err(LogTest.class, "message");
        // Passing an instance prints its class name, as passing the class does, followed by the
        // throwable's message.
        Log.err(this, new IllegalStateException("thrown"));
        assertEquals("jp.quadevex.ma38su.util.LogTest: message\njp.quadevex.ma38su.util.LogTest: thrown\n",
                printed());
    }
}
