/*
 * Robolectric tests that call the app's services and its lock-screen notifier directly, then
 * inspect what they left behind. They check the shadowed NotificationManager, started services,
 * the app log and the Log buffer. The quick-settings tile's state follows the static
 * NotificationService.connected flag, so the tests that set that flag reset it afterwards.
 * Lock-screen tests build items with real icons and read the posted summary's RemoteViews and each
 * icon's tint.
 */
package solnerel.andrea.notchtest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's NotificationManager, through which the tests read posted notifications
     * by id.
     */
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    @Test
    public void theTileFollowsTheServiceAndToggles() {
        NotchTileService service = Robolectric.setupService(NotchTileService.class);
        // connected is static and shared across tests, so it is set here and put back to false at
        // the end of the test.
        NotificationService.connected = false;
        service.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, service.getQsTile().getState());

        // Turning the tile on is expected to post an ongoing notification with id 123456787 on a
        // "TILE" channel of minimum importance.
        service.onClick();
        assertEquals(Tile.STATE_ACTIVE, service.getQsTile().getState());
        Notification on = notifications.getNotification(123456787);
        assertEquals("TILE", on.getChannelId());
        assertTrue((on.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(NotificationManager.IMPORTANCE_MIN, app.getSystemService(NotificationManager.class).getNotificationChannel("TILE").getImportance());

        service.onClick();
        assertEquals(Tile.STATE_INACTIVE, service.getQsTile().getState());
        // Turning the tile off posts a different id, 123456786, on the same channel.
        assertEquals("TILE", notifications.getNotification(123456786).getChannelId());

        NotificationService.connected = true;
        service.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, service.getQsTile().getState());
        NotificationService.connected = false;
    }

    @Test
    public void aNewTileStartsActive() {
        NotchTileService service = Robolectric.setupService(NotchTileService.class);
        // The tile is forced inactive first, so the assertion below proves that onTileAdded is
        // what makes it active.
        service.getQsTile().setState(Tile.STATE_INACTIVE);
        service.onTileAdded();
        assertEquals(Tile.STATE_ACTIVE, service.getQsTile().getState());
    }

    @Test
    public void theStarterStartsTheServiceOnItsActionsAndLogsOthers() throws Exception {
        // Each action goes through a real broadcast. Idling the main looper lets the receiver run
        // before the check. Reading the next started service also removes it, so each pass sees
        // only its own start.
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED, "restartservice"}) {
            app.sendBroadcast(new Intent(action).setClass(app, ServiceStarter.class));
            shadowOf(getMainLooper()).idle();
            assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
        // An action outside the three is expected to start nothing and to be written to the
        // NotchHelper log.
        new ServiceStarter().onReceive(app, new Intent("other"));
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(NotchHelperTest.log().contains("RECEIVED INCOMPLETE COMMAND: other"));
    }

    @Test
    public void aPushMessageBecomesANotificationOnTheChannelTheLauncherCreates() {
        Main3Activity activity = Robolectric.setupActivity(Main3Activity.class);
        shadowOf(activity).clearNextStartedActivities();
        activity.featureFragment.getView().findViewById(R.id.lockscreen_access).performClick();
        // The channel id comes from the settings intent that the lockscreen_access button starts.
        // Checking that this channel exists shows that the activity created it.
        String channel = shadowOf(activity).getNextStartedActivity().getStringExtra(Settings.EXTRA_CHANNEL_ID);
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(channel));

        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A data-only message: the title and message keys are expected to become the
        // notification's title and text.
        service.onMessageReceived(new RemoteMessage.Builder("sender@gcm.googleapis.com")
                .addData("title", "Hello").addData("message", "World").build());

        // Only one notification is posted in this test, so index 0 is the pushed one.
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(channel, notification.getChannelId());
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("World", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void theAccessibilityServiceLogsEachEvent() {
        NotchAccessibilityService service = Robolectric.setupService(NotchAccessibilityService.class);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED));
        assertEquals(2, ShadowLog.getLogsForTag("ACCESSIBILITY").size());
        // Both events log under ACCESSIBILITY. Only one log entry has the clicked type's number as
        // its tag, so each event also logs under its own type.
        assertEquals(1, ShadowLog.getLogsForTag(String.valueOf(AccessibilityEvent.TYPE_VIEW_CLICKED)).size());
    }

    private List<NotchItem> items(String... names) {
        List<NotchItem> items = new ArrayList<>();
        for (String name : names) {
            NotchItem item = new NotchItem(name, 1);
            // Each item needs an icon, because the notifier draws and tints these icons.
            item.icon = Icon.createWithResource(app, R.drawable.ic_wifi);
            items.add(item);
        }
        return items;
    }

    private Notification postSummary(List<NotchItem> items, int iconCount) {
        assertTrue(LockscreenNotifier.showNotification(new NotificationCompat.Builder(app, "TEST"), items,
                app.getPackageName(), iconCount, app));
        // The summary is expected under id 123456755, and showNotification must return true for a
        // non-empty list.
        return notifications.getNotification(123456755);
    }

    private static ColorStateList tint(Icon icon) {
        // getTintList is not part of Icon's public API, so it is called by reflection.
        return ReflectionHelpers.callInstanceMethod(icon, "getTintList");
    }

    @Test
    public void theLockscreenSummaryShowsUpToIconCountIcons() {
        List<NotchItem> items = items("a.one", "b.two", "c.three");
        // Three items with an icon count of 2: slot not2 gets a drawable and not3 stays empty.
        Notification summary = postSummary(items, 2);

        View content = summary.contentView.apply(app, new FrameLayout(app));
        assertTrue(((ImageView) content.findViewById(R.id.not2)).getDrawable() != null);
        assertNull(((ImageView) content.findViewById(R.id.not3)).getDrawable());
        assertEquals(Color.BLACK, tint(items.get(0).icon).getDefaultColor());
        // The third item is past the icon count, so its icon is never tinted and its tint list
        // stays null.
        assertNull(tint(items.get(2).icon));
    }

    @Test
    @Config(qualifiers = "night")
    public void theLockscreenIconsAreWhiteAtNight() {
        List<NotchItem> items = items("a.one");
        postSummary(items, 7);
        assertEquals(Color.WHITE, tint(items.get(0).icon).getDefaultColor());
    }

    @Test
    public void anEmptyListPostsNoSummary() {
        // With no items, showNotification returns false and posts nothing at all.
        assertFalse(LockscreenNotifier.showNotification(new NotificationCompat.Builder(app, "TEST"), Arrays.asList(),
                app.getPackageName(), 7, app));
        assertEquals(0, notifications.size());
    }
}
