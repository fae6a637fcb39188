/*
 * Robolectric tests of StartActivity's five-slide setup pager. They cover slide order, how each
 * permission slide holds the Next button until its permission is granted, and the settings screens
 * each slide button opens. They also cover the toast shown when storage is refused, slides
 * restored after recreation, and the "gestures" preference stored on the first two page changes.
 * The helpers find the pager and the Next button by position in the view tree: the first child of
 * the content view holds the pager at index 0 and a button bar at index 1. A layout change there
 * breaks every test.
 */
package solnerel.andrea.notchtest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The "NOTCH" preferences file in which the activity is expected to store the "gestures" flag.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("NOTCH", Context.MODE_PRIVATE);

    private static ViewPager pager(StartActivity activity) {
        return (ViewPager) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    private static Fragment slide(StartActivity activity) {
        ViewPager pager = pager(activity);
        // The tests read getView() from the result, so they rely on getItem returning the slide
        // fragment that is already attached.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private static Button next(StartActivity activity) {
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The Next button is the bar's second child.
        return (Button) bar.getChildAt(1);
    }

    private static void pressNext(StartActivity activity) {
        next(activity).performClick();
        // Idling runs page changes and other work posted by the click before the caller makes its
        // assertions.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Satisfies all three permission slides: the overlay permission, NotificationService listed as
     * an enabled notification listener, and storage read access.
     */
    private void grantAll() {
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationService.class).flattenToString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void showsTheFiveSlidesInOrderAndDoneCloses() {
        grantAll();
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        assertEquals(5, pager(activity).getAdapter().getCount());

        View overlay = slide(activity).getView();
        // The overlay slide is expected to show its green background, the overlay_enable text and
        // an image.
        assertEquals(0xFF35CA65, ((ColorDrawable) overlay.findViewById(R.id.constraintPermission).getBackground()).getColor());
        assertEquals(activity.getString(R.string.overlay_enable), ((TextView) overlay.findViewById(R.id.permission_text)).getText().toString());
        assertNotNull(((ImageView) overlay.findViewById(R.id.permission_overlay)).getDrawable());

        Class<?>[] order = {OverlayPermissionFragment.class, NotificationPermissionFragment.class,
                StoragePermissionFragment.class, SettingsPermissionFragment.class, CleanAppsFragment.class};
        // With every permission granted, Next moves through indices 0 to 4 in the listed order.
        // Only the press on the last slide finishes the activity.
        for (int i = 0; i < order.length; i++) {
            assertEquals(i, pager(activity).getCurrentItem());
            assertEquals(order[i], slide(activity).getClass());
            assertFalse(activity.isFinishing());
            pressNext(activity);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void slidesRestoredAfterRecreationKeepTheirContent() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        controller.recreate();
        int restored = 0;
        for (Fragment slide : controller.get().getSupportFragmentManager().getFragments()) {
            // Only overlay slides that have a view count here.
            if (!(slide instanceof OverlayPermissionFragment) || slide.getView() == null) continue;
            restored++;
            View view = slide.getView();
            assertEquals(0xFF35CA65, ((ColorDrawable) view.findViewById(R.id.constraintPermission).getBackground()).getColor());
            assertEquals(app.getString(R.string.overlay_enable), ((TextView) view.findViewById(R.id.permission_text)).getText().toString());
        }
        // After recreation the test expects two overlay slides with views, and the loop above
        // checks that both show the same colour and text.
        assertEquals(2, restored);
    }

    @Test
    public void permissionSlidesWaitForTheirPermission() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        pressNext(activity);
        // Without the overlay permission, Next leaves the pager on slide 0. Granting the
        // permission lets it move to 1.
        assertEquals(0, pager(activity).getCurrentItem());
        ShadowSettings.setCanDrawOverlays(true);
        pressNext(activity);
        assertEquals(1, pager(activity).getCurrentItem());

        pressNext(activity);
        assertEquals(1, pager(activity).getCurrentItem());
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationService.class).flattenToString());
        pressNext(activity);
        assertEquals(2, pager(activity).getCurrentItem());

        pressNext(activity);
        assertEquals(2, pager(activity).getCurrentItem());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pressNext(activity);
        assertEquals(3, pager(activity).getCurrentItem());
        // The settings slide at index 3 needs no grant, so one press moves to 4.
        pressNext(activity);
        assertEquals(4, pager(activity).getCurrentItem());
    }

    @Test
    public void slideButtonsOpenTheirSettings() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        ShadowActivity shadow = shadowOf(activity);

        slide(activity).getView().findViewById(R.id.permission_button).performClick();
        Intent overlay = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The settings screen is opened for the application id com.example.notchtest, which
        // differs from the Java package.
        assertEquals("package:com.example.notchtest", overlay.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        pressNext(activity);
        slide(activity).getView().findViewById(R.id.permission_button).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadow.getNextStartedActivity().getAction());

        grantAll();
        pressNext(activity);
        // After grantAll, two presses move from the notification slide (1) past storage (2) to the
        // settings slide (3), whose button opens the app's details screen.
        pressNext(activity);
        slide(activity).getView().findViewById(R.id.permission_button).performClick();
        Intent details = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.notchtest", details.getDataString());
    }

    @Test
    public void refusingStorageShowsTheToast() {
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationService.class).flattenToString());
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        pressNext(activity);
        pressNext(activity);
        slide(activity).getView().findViewById(R.id.permission_button).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the low 16 bits are compared, because the fragment request code is packed with
        // other bits. Those low bits carry the slide's own code, 583.
        assertEquals(583, request.requestCode & 0xffff);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[1]);
        // Both requested permissions are denied, including READ_EXTERNAL_STORAGE at index 1, which
        // is expected to show the toast.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Storage Permission Necessary.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Measures every pager child at exactly 100 by the given height, so the activity's check of
     * whether the content fills the display sees a known size.
     */
    private static void measureSlides(StartActivity activity, int height) {
        ViewPager pager = pager(activity);
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
    }

    @Test
    public void theFirstTwoSlideChangesStoreWhetherTheContentFillsTheDisplay() {
        grantAll();
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);

        // A 10000-high measure before the first change stores true.
        measureSlides(activity, 10000);
        pressNext(activity);
        assertTrue(prefs.getBoolean("gestures", false));

        measureSlides(activity, 10);
        pressNext(activity);
        // A 10-high measure before the second change stores false.
        assertFalse(prefs.getBoolean("gestures", true));

        measureSlides(activity, 10000);
        pressNext(activity);
        // The third change, measured tall again, leaves false in place. Only the first two changes
        // store the flag.
        assertFalse(prefs.getBoolean("gestures", true));
    }
}
