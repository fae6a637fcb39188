/*
 * Settings screen that loads its flags from the "NOTCH" shared preferences in onCreateView, then
 * binds them to switches, checkboxes and a radio group in setupViews on every resume. Each widget
 * gets a small listener class that writes its new state straight back into the matching
 * package-visible field, so the fields always hold what the screen shows. The order matters:
 * onCreateView must run first so setupViews finds both the loaded values and a view to search.
 */
package solnerel.andrea.notchtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

public class FeatureFragment extends Fragment {

    /**
     * Package-visible so the listener classes can write into them. viewCreated turns true once
     * onCreateView has loaded the preferences.
     */
    boolean useRight, useSystemIcons, wifi, hotspot, gps, vpn, dnd, bluetooth, useHorizontal, lockscreen, led, viewCreated;
    /**
     * Set as soon as setupViews starts, even if building the controls then fails.
     */
    private boolean uiBuilt;

    public FeatureFragment() {
        viewCreated = false;
    }

    /**
     * Copies each field into its widget, enables it, clears any foreground the layout gave it and
     * attaches a listener that writes changes back. If getView is still null, the first
     * findViewById throws and the catch only logs, leaving the controls as inflated.
     */
    void setupViews() {
        uiBuilt = true;
        try {
        View view = getView();
        Button hideButton = view.findViewById(R.id.hide_button);
        // Removing the foreground together with setEnabled(true) is what makes each control look
        // and act active; the same pair is repeated for every widget below.
        hideButton.setForeground(null);
        hideButton.setEnabled(true);
        Switch useRightSwitch = view.findViewById(R.id.use_right);
        useRightSwitch.setChecked(useRight);

        useRightSwitch.setEnabled(true);
        useRightSwitch.setForeground(null);
        useRightSwitch.setOnClickListener(new UseRightChangeListener(this, useRightSwitch));

        RadioGroup radioGroup = view.findViewById(R.id.what_show);
        radioGroup.setForeground(null);
        // Example: useSystemIcons true checks show_system, false checks show_icons. The group is
        // checked before the new listener is attached.
        radioGroup.check((useSystemIcons)? R.id.show_system : R.id.show_icons);
        // A single listener covers both radio buttons because it reacts to the group's checked id
        // rather than to a single button.
        radioGroup.setOnCheckedChangeListener(new WhatShowChangeListener(this));

        RadioButton systemIcons = view.findViewById(R.id.show_system);
        systemIcons.setEnabled(true);
        RadioButton notificationIcons = view.findViewById(R.id.show_icons);
        notificationIcons.setEnabled(true);

        LinearLayout systemLay = view.findViewById(R.id.system_layout);
        systemLay.setForeground(null);

        CheckBox wifiBox = view.findViewById(R.id.wifi);
        wifiBox.setChecked(wifi);
        wifiBox.setEnabled(true);
        wifiBox.setForeground(null);
        wifiBox.setOnClickListener(new WifiChangeListener(this, wifiBox));

        CheckBox hotspotBox = view.findViewById(R.id.hotspot);
        hotspotBox.setChecked(hotspot);
        hotspotBox.setEnabled(true);
        hotspotBox.setForeground(null);
        hotspotBox.setOnClickListener(new HotspotChangeListener(this, hotspotBox));
        CheckBox gpsBox = view.findViewById(R.id.gps);
        gpsBox.setChecked(gps);
        gpsBox.setEnabled(true);
        gpsBox.setForeground(null);
        gpsBox.setOnClickListener(new GpsChangeListener(this, gpsBox));

        CheckBox dndBox = view.findViewById(R.id.dnd);
        dndBox.setChecked(dnd);
        dndBox.setEnabled(true);
        dndBox.setForeground(null);
        dndBox.setOnClickListener(new DndChangeListener(this, dndBox));

        CheckBox bluetoothBox = view.findViewById(R.id.bluetooth);
        bluetoothBox.setChecked(bluetooth);
        bluetoothBox.setEnabled(true);
        bluetoothBox.setForeground(null);
        bluetoothBox.setOnClickListener(new BluetoothChangeListener(this, bluetoothBox));

        CheckBox vpnBox = view.findViewById(R.id.vpn);
        vpnBox.setChecked(vpn);
        vpnBox.setEnabled(true);
        vpnBox.setForeground(null);
        vpnBox.setOnClickListener(new VpnChangeListener(this, vpnBox));

        Switch horizontalButton = view.findViewById(R.id.horizontal_change);
        horizontalButton.setEnabled(true);
        horizontalButton.setForeground(null);
        horizontalButton.setChecked(useHorizontal);
        horizontalButton.setOnClickListener(new HorizontalChangeListener(this, horizontalButton));

        Switch lockscreenSwitch = view.findViewById(R.id.lockscreen);
        lockscreenSwitch.setEnabled(true);
        lockscreenSwitch.setChecked(lockscreen);
        lockscreenSwitch.setOnClickListener(new LockscreenChangeListener(this, lockscreenSwitch));

        ConstraintLayout lockscreenLayout = view.findViewById(R.id.lockscreen_layout);
        lockscreenLayout.setForeground(null);

        Button lockscreenAccess = view.findViewById(R.id.lockscreen_access);
        // Notification channel settings exist only from Android 8.0 (O). Below that the button
        // gets no listener and clicks do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            lockscreenAccess.setOnClickListener(new NotificationSettingsListener(this));

        } catch (Exception e) {
            // Any failure in the block above lands here, including a missing view. Only a debug
            // line is logged.
            Log.d("FEATURE VIEW","NOT INSTANTIATED");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feature, container, false);

        // Reads every flag from the private "NOTCH" preferences. All default to false except
        // use_hor, which defaults to true on first run.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("NOTCH", Context.MODE_PRIVATE);
        useRight = sharedPreferences.getBoolean("useRight",false);
        useSystemIcons = sharedPreferences.getBoolean("useSystem",false);

        hotspot = sharedPreferences.getBoolean("hotspot",false);
        wifi = sharedPreferences.getBoolean("wifi",false);
        gps = sharedPreferences.getBoolean("gps",false);
        vpn = sharedPreferences.getBoolean("vpn",false);
        dnd = sharedPreferences.getBoolean("dnd",false);
        bluetooth = sharedPreferences.getBoolean("bluetooth",false);
        useHorizontal = sharedPreferences.getBoolean("use_hor",true);
        Button hideButton = view.findViewById(R.id.hide_button);
        // The hide button's listener is attached here rather than in setupViews, so it is set once
        // per created view.
        hideButton.setOnClickListener(new HideButtonListener(this));
        lockscreen = sharedPreferences.getBoolean("lockscreen", false);
        led = sharedPreferences.getBoolean("led", false);
        // Set last, after every preference has been read into a field.
        viewCreated = true;

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so the fields already hold the stored values when they are
        // copied into the widgets.
        setupViews();
    }

}
