/*
 * Onboarding screen built on AppIntro2 with five slides: overlay, notification access, storage,
 * battery and boot settings, and a final clean-apps slide; skipping is disabled. On the first two
 * slide changes, it compares the permission layout plus the action bar and status bar heights with
 * the real display height. It stores the result as the gestures flag in the NOTCH preferences.
 */
package solnerel.andrea.notchtest;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro2;

public class StartActivity extends AppIntro2 {

    /**
     * Counts down on each slide change; measuring runs only while the value is above zero before
     * decrementing, so only for the first two changes.
     */
    int remainingSlideChecks = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OverlayPermissionFragment overlaySlide = new OverlayPermissionFragment();
        overlaySlide.configure(Color.parseColor("#35CA65"),
                R.raw.overlay ,
                getResources().getString(R.string.overlay_enable));
        addSlide(overlaySlide);
        NotificationPermissionFragment notificationSlide = new NotificationPermissionFragment();
        notificationSlide.configure(Color.parseColor("#BC3448"),
                R.raw.notification ,
                getResources().getString(R.string.notification_access_enable));
        addSlide(notificationSlide);
        StoragePermissionFragment storageSlide = new StoragePermissionFragment();
        storageSlide.setContent(Color.parseColor("#687592"),
                R.mipmap.ic_launcher,
                getString(R.string.write_storage_permission));
        addSlide(storageSlide);
        SettingsPermissionFragment settingsSlide = new SettingsPermissionFragment();
        settingsSlide.setContent(Color.parseColor("#33A1E4"),
                R.raw.settings,
                getResources().getString(R.string.remove_battery_limitations_and_grant_boot_permission));
        addSlide(settingsSlide);
        addSlide(new CleanAppsFragment());
        showSkipButton(false);
        setProgressButtonEnabled(true);
        showStatusBar(true);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        // Finishes the activity after AppIntro2's own done handling.
        super.onDonePressed(currentFragment);
        finish();
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
        try {
            if ((remainingSlideChecks--)>0){
                Point point = new Point();
                // getRealSize gives the full display size, including areas covered by system bars.
                getWindow().getWindowManager().getDefaultDisplay().getRealSize(point);
                ConstraintLayout layout = findViewById(R.id.constraintPermission);
                TypedArray styled = getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
                int actionBarHeight = (int) styled.getDimension(0, 0);
                styled.recycle();
                // getMeasuredHeight stays 0 until the layout has been measured.
                int layoutHeight = layout.getMeasuredHeight();
                int statusBarHeight = 0;
                // Looks up the platform's status bar height resource; an id of 0 means not found,
                // leaving the height at 0.
                int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (statusBarId > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
                }
                int totalSimpleHeight = actionBarHeight+statusBarHeight+layoutHeight;
                SharedPreferences preferences = getSharedPreferences("NOTCH", MODE_PRIVATE);
                // Example: action bar 168 + status bar 72 + layout 2100 = 2340 against a display
                // height of 2340 sets gestures to true; a layout 10 pixels shorter sets it to
                // false.
                if(totalSimpleHeight >= point.y)
                    preferences.edit().putBoolean("gestures", true).apply();
                else
                    preferences.edit().putBoolean("gestures", false).apply();
                Log.d("STARTUP", totalSimpleHeight+"");
            }
        } catch (Exception e) {
            //UNDEFINED TYPE
            Log.d("Ingoring type", "Couldn't define heigth");
        }
    }
}
