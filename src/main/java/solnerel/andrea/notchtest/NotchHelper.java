/*
 * Static helpers that find NotchItem entries in a raw list, keep a plain-text log and snooze
 * notifications whose title mentions Notch. Every log call resolves the file again through
 * getLogFile, which prefers an exampleLog folder on external storage and falls back to the app's
 * files dir. appendLog writes through the append-mode stream from openLogStream, and clearLog
 * empties the same file.
 */
package solnerel.andrea.notchtest;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

class NotchHelper {

    /**
     * Returns the position of the first element whose name matches, or -1 when none does or the
     * list is empty; each element scanned must be a NotchItem with a non-null name.
     */
    static int indexOfByName(List list, String name) {
        for(Object item : list) {
            if (((NotchItem)item).name.equals(name)) {
                return list.indexOf(item);
            }
        }
        return -1;
    }

    static int indexOfByNameAndValue(List list, String name, int value) {
        for(Object item : list) {
            // Name and first stored value must both match; an item built as ("a", 3) is found for
            // value 3 but not for value 4.
            if (((NotchItem)item).name.equals(name) && ((Integer)((NotchItem)item).values.get(0)).equals(value)) {
                return list.indexOf(item);
            }
        }
        return -1;
    }

    static int indexOfByNameValueOrExtra(List list, String name, int value, String extra) {
        for(Object item : list) {
            if (((NotchItem)item).name.equals(name) && ((Integer)((NotchItem)item).values.get(0)).equals(value)) {
                // The name plus either the value or the extra must match, and the first such
                // element in list order wins; an item with the right name but another value is
                // compared on extra, which then must be non-null.
                return list.indexOf(item);
            } else if (((NotchItem)item).name.equals(name) && ((NotchItem)item).extra.equals(extra)) {
                return list.indexOf(item);
            }
        }
        return -1;
    }

    static String placeholder(String s) {
        return null;
    }

    // Opening a PrintWriter truncates the log file
    static void clearLog(Context context) {
        try {
            new PrintWriter(getLogFile(context)).close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    static void appendLog(String string, Context context) {
        FileOutputStream stream = openLogStream(context);
        try {
            // Two leading newlines put a blank line before each entry; if the stream is null, this
            // write and the close below both throw and are caught, and nothing is logged.
            stream.write(("\n\n" + string).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static boolean snoozeNotchNotification(StatusBarNotification sbn, NotificationListenerService nls) {
        Log.d("REMOVING", sbn.getPackageName());
        String title = sbn.getNotification().extras.getString("android.title");
        if (title != null && (title.contains("Notch")
                || title.contains("NotchTest"))) {
            // Snoozing needs Android O, and untitled notifications are skipped. The duration is
            // Long.MAX_VALUE minus now, so if the current time is added back the end time is
            // exactly Long.MAX_VALUE without overflow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                nls.snoozeNotification(sbn.getKey(), Long.MAX_VALUE - System.currentTimeMillis());
                return true;
            }
        }
        return false;
    }

    private static File getLogFile(Context context) {
        File file;
        try {
            file = Environment.getExternalStorageDirectory();
            file = new File(file.getAbsolutePath() +
                    "/exampleLog");

            // mkdir returns false both when the folder already exists and when it fails; a folder
            // that cannot be written falls back like an exception does.
            if (file.mkdir()) {
                Log.d("Cartella creata", "exampleLog");
            } else {
                Log.d("Cartella non creata", file.toString());
                if (!file.canWrite()) file = context.getFilesDir();
            }

        } catch (Exception e) {
            // A thrown exception also switches to the app's internal files dir.
            file = context.getFilesDir();
        }
        return new File(file + "/notchTestLog.txt");
    }

    private static FileOutputStream openLogStream(Context context) {
        FileOutputStream stream;
        File file = getLogFile(context);
        if (!file.exists()){
            Log.d(file.toString(), "Non esiste");
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // Opened in append mode, so entries accumulate until clearLog truncates the file.
            // Returns null if opening fails, and callers must handle that.
            stream = new FileOutputStream(file, true);
            return stream;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
