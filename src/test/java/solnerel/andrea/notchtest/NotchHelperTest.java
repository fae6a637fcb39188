/*
 * Robolectric tests for NotchHelper's list lookups and for two on-disk text logs. The first test
 * builds a three-item list and checks which index each lookup returns, or -1 when nothing matches.
 * The second test appends entries and reads the files back from external storage, then clears
 * them. The log() helper is package-private so that ServicesTest can check entries written by the
 * app.
 */
package solnerel.andrea.notchtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotchHelperTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Reads the log that NotchHelper.appendLog writes to, under exampleLog in external storage.
     */
    static String log() throws IOException {
        return read(new File(Environment.getExternalStorageDirectory(), "exampleLog/notchTestLog.txt"));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void findsItemsByNameValueAndGroup() {
        // The constructor gives mail the value 3, and 5 is only added to its values list.
        NotchItem mail = new NotchItem("mail", 3);
        mail.values.add(5);
        NotchItem chat = new NotchItem("chat", 7, "group");
        List<NotchItem> items = Arrays.asList(new NotchItem("other", 3), mail, chat);

        assertEquals(1, NotchHelper.indexOfByName(items, "mail"));
        assertEquals(-1, NotchHelper.indexOfByName(items, "none"));

        assertEquals(1, NotchHelper.indexOfByNameAndValue(items, "mail", 3));
        // Gives -1 because this lookup matches the value passed to the constructor (3), not
        // entries added to values.
        assertEquals(-1, NotchHelper.indexOfByNameAndValue(items, "mail", 5));

        // Matching by name and value is enough here: chat has value 7, so the extra "other group"
        // does not matter.
        assertEquals(2, NotchHelper.indexOfByNameValueOrExtra(items, "chat", 7, "other group"));
        assertEquals(2, NotchHelper.indexOfByNameValueOrExtra(items, "chat", 9, "group"));
        // Gives -1 when neither the value (9 against 7) nor the extra ("other group" against
        // "group") equals the item's own.
        assertEquals(-1, NotchHelper.indexOfByNameValueOrExtra(items, "chat", 9, "other group"));
    }

    @Test
    public void logsAppendUntilTheyAreCleared() throws IOException {
        NotchHelper.appendLog("first", app);
        NotchHelper.appendLog("second", app);
        // Each entry starts with two newlines, so two appends produce "\n\nfirst\n\nsecond".
        assertEquals("\n\nfirst\n\nsecond", log());
        NotchHelper.clearLog(app);
        assertEquals("", log());

        // Util keeps its own log under notchLogs, with the same file name as NotchHelper's.
        File utilLog = new File(Environment.getExternalStorageDirectory(), "notchLogs/notchTestLog.txt");
        Util.writeLog("one", app);
        Util.writeLog("two", app);
        assertEquals("\n\none\n\ntwo", read(utilLog));
        Util.clearLog(app);
        // Clearing empties the file but leaves it in place.
        assertTrue(utilLog.exists());
        assertEquals("", read(utilLog));
    }
}
