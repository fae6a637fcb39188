/*
 * Builds a notification whose custom layout shows up to seven icons taken from a list of NotchItem
 * entries, tints them for the current day or night mode and posts it. It returns whether anything
 * was posted, which happens only when at least one icon was placed.
 */
package solnerel.andrea.notchtest;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.List;

class LockscreenNotifier {

    /**
     * apps is a raw list whose elements are cast to NotchItem. iconCount limits how many icons are
     * placed, and packageName is the package whose layout the RemoteViews inflates. An empty list
     * returns false without touching the builder.
     */
    static boolean showNotification(NotificationCompat.Builder builder, List apps, String packageName, int iconCount, Context context) {
        boolean shown = false;

        int icons = 0;
            if (apps.size() > 0) {
                Log.d("LOCKSCREEN", "SHOW");
                // The seven image slots of notification_layout, filled in order as icons are
                // placed.
                int ids[] = new int[]{
                        R.id.not1,
                        R.id.not2,
                        R.id.not3,
                        R.id.not4,
                        R.id.not5,
                        R.id.not6,
                        R.id.not7
                };

                RemoteViews remoteViews = new RemoteViews(packageName, R.layout.notification_layout);
                // Slot one first gets the launcher icon and is overwritten by the first app icon
                // that is placed.
                remoteViews.setImageViewResource(ids[0],R.mipmap.ic_launcher);
                // Stops at the end of the list or once iconCount icons are placed. Example: five
                // apps and iconCount 3 stop after the third placed icon.
                for (int i = 0; i < apps.size() && icons != iconCount; i++) {
                    // skip this app's own entry
                    if (((NotchItem) apps.get(i)).name.equals("com.example.notchtest")) {
                        i++;
                    }
                    try {
                        Icon icon = ((NotchItem) apps.get(i)).icon;

                        try {
                            // White on a night UI and black on a day UI. Any other night-mode
                            // value leaves the icon's tint unchanged.
                            switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                                case Configuration.UI_MODE_NIGHT_YES:
                                    icon.setTint(Color.WHITE);
                                    break;
                                case Configuration.UI_MODE_NIGHT_NO:
                                    icon.setTint(Color.BLACK);
                                    break;
                            }
                        }catch ( Exception e) {
                            // If reading the configuration fails, the icon falls back to black.
                            icon.setTint(Color.BLACK);
                        }

                        // icons is counted before the slot is filled, so icons - 1 is the slot:
                        // the first icon goes to ids[0], the second to ids[1].
                        icons++;
                        remoteViews.setImageViewIcon(ids[icons - 1], icon);
                        Log.d("LOCKSCREEN", "ICON NUMBER " + i);
                    } catch (Exception e) {
                        // A failure on one entry is logged, and the loop goes on to the next app.
                        Log.d("LOCKSCREEN", "INVALID ICON");
                    }
                }

                builder.setCustomContentView(remoteViews);
                // With no icon placed, nothing is posted, even though the custom view was already
                // set on the builder.
                if (icons > 0) {
                    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                    // A fixed notification id, so each call replaces the previously posted
                    // notification instead of adding a new one.
                    notificationManagerCompat.notify(123456755, builder.build());
                    Log.d("LOCKSCREEN", "NOTIFIED");
                    shown = true;
                }
            }
        return shown;
    }

}
