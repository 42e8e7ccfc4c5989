/*
 * Checks Tlog's routing through a DefaultLogger: tag, priority and formatted text reach each added
 * processor, which may drop a priority, and the logcat processor splits a long message into pieces
 * closed by a border.
 */
package com.zenlanix.tlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TlogTest {
    /** The money SDK's event store logs through Tlog: each call carries its tag once, and args format the text. */
    @Test
    public void taggedLinesReachProcessors() {
        List<String> lines = new ArrayList<>();
        Logger2 logger = new DefaultLogger().addProcessor(new LogProcessor() {
            @Override
            public void log(PRIORITY priority, String tag, String message) {
                lines.add(priority + "/" + tag + ": " + message);
            }

            @Override
            public boolean isLoggable(PRIORITY priority) {
                // Dropping DEBUG here is why the hidden line never reaches the list, leaving three
                // lines.
                return priority != PRIORITY.DEBUG;
            }
        });
        Tlog.install(logger);
        Tlog.info("Store", "saved %d rows of %s", 3, "bills");
        Tlog.debug("Store", "hidden");
        Tlog.error("Store", new IllegalArgumentException("bad row"));
        // Called on the logger with no tag and no args, the text is kept as given: the lone % is
        // not read as a format, and the tag falls back to NoTag.
        logger.info("100%");
        assertEquals("INFO/Store: saved 3 rows of bills", lines.get(0));
        assertTrue(lines.get(1), lines.get(1).startsWith("ERROR/Store: java.lang.IllegalArgumentException: bad row"));
        assertEquals("INFO/NoTag: 100%", lines.get(2));
        assertEquals(3, lines.size());
    }

    /** The default logcat output splits a long message between characters; the bottom border closes the last piece. */
    @Test
    public void longMessageSplitsBetweenCharactersAndEndsWithBorder() {
        Tlog.install(new DefaultLogger().addProcessor(new LogcatProcessor()));
        StringBuilder text = new StringBuilder("a");
        // One leading 'a' plus 1001 copies of one non-ASCII character makes 1002 chars, two more
        // than the first piece's 1000.
        for (int k = 0; k < 1001; k++) {
            text.append('\u94b1');
        }
        Tlog.info("Chunks", text.toString());
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Chunks");
        assertEquals(2, items.size());
        // No U+FFFD replacement character means the cut did not split a character's encoding.
        assertFalse(items.get(0).msg.contains("\ufffd"));
        assertTrue(items.get(0).msg.contains(text.substring(0, 1000) + "\n"));
        // The second piece holds the last two chars on a bordered line, followed by the bottom
        // border.
        assertTrue(items.get(1).msg, items.get(1).msg.startsWith("\n\u2502 \u94b1\u94b1\n\u2514"));
    }
}
