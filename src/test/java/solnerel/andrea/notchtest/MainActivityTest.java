/*
 * Robolectric tests of MainActivity, the single-screen settings activity. They cover the privacy
 * consent dialog, what startup loads and resets, the test button, the locked colour choices, a
 * failed donation, the overlay shown while dragging a slider, and the menu. Most tests start
 * through startAccepted, which stores consent first so the activity goes straight to loading.
 * waitFor polls with real sleeps and looper idles for results that arrive asynchronously.
 * windows() counts the views added through the window manager.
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
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("NOTCH", Context.MODE_PRIVATE);

    /**
     * Storing privacyShown before setup makes the activity skip the consent dialog; the idle then
     * runs the work it posted during startup.
     */
    private MainActivity startAccepted() {
        prefs.edit().putBoolean("privacyShown", true).apply();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Checks up to 100 times, 50 ms apart (about five seconds in all), idling the main looper each
     * time so posted callbacks run. The final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Robolectric's window manager shadow records each view added with addView, so tests can count
     * overlay windows before and after an action.
     */
    private static List<View> windows(WindowManager windowManager) {
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void privacyOkStoresConsentAndContinues() {
        // Without stored consent, startup shows the privacy dialog first; pressing OK lets loading
        // go on and fills x with its default 20.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertTrue(prefs.getBoolean("privacyShown", false));
        assertEquals("20", text(activity, R.id.x));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void privacyRejectClosesTheScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertFalse(prefs.getBoolean("privacyShown", true));
        assertTrue(activity.isFinishing());
        // Rejecting closes the screen before the fields load, so x stays empty and no consent is
        // stored.
        assertEquals("", text(activity, R.id.x));
    }

    @Test
    public void startupLoadsThePreferencesStartsTheServiceAndSetsUpBilling() throws Exception {
        // A log file with content is planted so the test can check that startup empties it.
        File log = new File(Environment.getExternalStorageDirectory(), "notchLogs/notchTestLog.txt");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "old entry".getBytes());
        prefs.edit().putInt("x", 40).putInt("y", 90).putInt("size", 24).putBoolean("fullHide", false)
                .putBoolean("lockscreen", false).putInt("pro", 123).apply();

        MainActivity activity = startAccepted();

        // No "oldVersion" is stored, so the intro opens and version 1 is recorded.
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, prefs.getInt("oldVersion", 0));
        assertEquals("40", text(activity, R.id.x));
        assertEquals("90", text(activity, R.id.y));
        assertEquals("24", text(activity, R.id.iconSize));
        assertFalse(((Switch) activity.findViewById(R.id.fullHide)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.lockscreen)).isChecked());
        Point display = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(display);
        // The slider maxima follow the real display size in pixels, so x and y can reach every
        // pixel.
        assertEquals(display.x, ((SeekBar) activity.findViewById(R.id.xBar)).getMax());
        assertEquals(display.y, ((SeekBar) activity.findViewById(R.id.yBar)).getMax());
        assertEquals(0, log.length());
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The billing stand-in has no purchases: pro is dropped and the interstitial ad is loaded.
        waitFor(() -> !prefs.contains("pro") && ReflectionHelpers.getField(activity, "mInterstitialAd") != null);
        assertFalse(activity.findViewById(R.id.color).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.proButton).getVisibility());
    }

    @Test
    public void testButtonSavesTheFieldsAndPostsTheTestNotification() {
        MainActivity activity = startAccepted();
        ((EditText) activity.findViewById(R.id.x)).setText("12.7");
        ((EditText) activity.findViewById(R.id.y)).setText("80");
        ((EditText) activity.findViewById(R.id.iconSize)).setText("30");
        activity.findViewById(R.id.circle).performClick();
        activity.findViewById(R.id.fullHide).performClick();

        activity.findViewById(R.id.fab).performClick();

        assertEquals(12, prefs.getInt("x", 0));
        assertEquals(80, prefs.getInt("y", 0));
        assertEquals(30, prefs.getInt("size", 0));
        assertEquals(2, prefs.getInt("backtype", 0));
        // The icon colour was never changed, so white is the value saved with the other fields.
        assertEquals(Color.WHITE, prefs.getInt("color", 0));
        assertFalse(prefs.getBoolean("fullHide", true));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The "TEST" channel must exist, and the notification is looked up by the id the test
        // button posts with.
        assertNotNull(manager.getNotificationChannel("TEST"));
        Notification notification = shadowOf(manager).getNotification(123456789);
        assertEquals("TEST", notification.getChannelId());
    }

    @Test
    public void colourButtonsStayLockedWhileUnpaidAndThePopupStoresThePick() {
        MainActivity activity = startAccepted();
        Button icon = activity.findViewById(R.id.color);
        Button back = activity.findViewById(R.id.backColor);
        // While unpaid, both colour buttons and the squircle shape stay disabled, so the test
        // calls the handlers directly.
        assertFalse(icon.isEnabled());
        assertFalse(back.isEnabled());
        assertFalse(activity.findViewById(R.id.squircle).isEnabled());

        activity.chooseColor(icon);
        android.app.AlertDialog popup = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Confirming without a change stores the popup's preset colour and paints the button with
        // it: red for icons here, black for the background below.
        assertEquals(Color.RED, prefs.getInt("color", 0));
        assertEquals(Color.RED, ((ColorDrawable) icon.getBackground()).getColor());

        activity.chooseBackgroundColor(back);
        popup = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Color.BLACK, prefs.getInt("backcolor", 0));
        assertEquals(Color.BLACK, ((ColorDrawable) back.getBackground()).getColor());
    }

    @Test
    public void donatingWithoutItemDetailsReportsTheFailure() throws Exception {
        MainActivity activity = startAccepted();
        // The donation button goes through billing; without item details it must show the failure
        // message and write a line to the log file.
        activity.findViewById(R.id.proButton).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(activity.getString(R.string.purchase_failed),
                text(activity, com.google.android.material.R.id.snackbar_text));
        File log = new File(Environment.getExternalStorageDirectory(), "notchLogs/notchTestLog.txt");
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("IMPOSSIBILE AVVIARE BILLING FLOW"));
    }

    @Test
    public void draggingASliderMovesTheTestOverlayAndTheFields() {
        MainActivity activity = startAccepted();
        SeekBar xBar = activity.findViewById(R.id.xBar);
        WindowManager windowManager = activity.getWindowManager();
        int windows = windows(windowManager).size();

        long now = SystemClock.uptimeMillis();
        // Touches at mid-height so every event lands on the bar. ACTION_DOWN at x 10, then a move
        // to half the width, drags the thumb.
        int y = xBar.getHeight() / 2;
        xBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        xBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, xBar.getWidth() / 2f, y, 0));
        // Dragging adds exactly one window, the test overlay, at the end of the recorded list.
        assertEquals(windows + 1, windows(windowManager).size());
        View overlay = windows(windowManager).get(windows);
        assertEquals(activity.getString(R.string.test), ((TextView) overlay).getText().toString());
        assertEquals(String.valueOf(xBar.getProgress()), text(activity, R.id.x));
        // The overlay's layout x and the text of the x field both follow the bar's progress.
        assertEquals(xBar.getProgress(), ((WindowManager.LayoutParams) overlay.getLayoutParams()).x);

        xBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, xBar.getWidth() / 2f, y, 0));
        // Releasing the bar removes the overlay, so the count returns to what it was before the
        // drag.
        assertEquals(windows, windows(windowManager).size());
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        MainActivity activity = startAccepted();
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).clickMenuItem(R.id.check_permissions);
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.credits);
        assertEquals(Credits.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.faq);
        assertEquals(FAQ.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // startAccepted skipped the consent dialog, so no dialog exists until privacy is chosen.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(activity).clickMenuItem(R.id.privacy);
        // Privacy opens a dialog, not an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
