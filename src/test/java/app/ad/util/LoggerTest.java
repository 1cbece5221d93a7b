/*
 * Checks Logger's static switches and its output format against the log that Robolectric captures.
 * The fields are reset before and after each test because they are static and shared with the
 * other test classes.
 */
package app.ad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Before
    @After
    public void defaults() {
        Logger.enabled = true;
        Logger.errorEnabled = true;
        Logger.logLevel = Log.VERBOSE;
        ShadowLog.clear();
    }

    private static List<ShadowLog.LogItem> logs() {
        return ShadowLog.getLogs();
    }

    @Test
    public void switchesAndLevelGateOutput() {
        // With enabled false, debug and info messages are dropped, but warn messages still go out.
        Logger.enabled = false;
        Logger.debug("t", "off");
        Logger.info("t", "off");
        Logger.warn("t", "on");
        assertEquals(1, logs().size());
        assertEquals(Log.WARN, logs().get(0).type);

        Logger.enabled = true;
        // logLevel drops any message below it, and with errorEnabled false, error messages are
        // dropped even at a level that passes.
        Logger.logLevel = Log.WARN;
        Logger.info("t", "below level");
        Logger.errorEnabled = false;
        Logger.error("t", "errors off");
        assertEquals(1, logs().size());
    }

    @Test
    public void formatsArgumentsWithCallerTraceAndTag() {
        // The output tag is CTHY rather than the tag argument, and the message starts with
        // "[(File:line): method()]: " before the formatted text.
        Logger.info("t", "a %d b %s", 1, "z");
        ShadowLog.LogItem item = logs().get(0);
        assertEquals("CTHY", item.tag);
        assertTrue(item.msg, item.msg.startsWith("[(LoggerTest.java:"));
        assertTrue(item.msg, item.msg.endsWith("): formatsArgumentsWithCallerTraceAndTag()]: a 1 b z"));

        // A null tag gives CTHY followed by the current thread's name.
        Logger.info(null, "plain");
        assertEquals("CTHY: " + Thread.currentThread().getName(), logs().get(1).tag);
    }

    @Test
    public void trailingThrowableIsLoggedWithStackNotFormatted() {
        Exception failure = new IllegalStateException("boom");
        // A Throwable given as the last argument is not used by the format; it is attached to the
        // log entry instead.
        Logger.error("t", "code %d", 5, failure);
        ShadowLog.LogItem item = logs().get(0);
        assertEquals(Log.ERROR, item.type);
        assertTrue(item.msg, item.msg.endsWith("]: code 5"));
        assertSame(failure, item.throwable);
    }
}
