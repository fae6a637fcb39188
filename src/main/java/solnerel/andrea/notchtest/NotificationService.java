/*
 * Notification listener that mirrors active notifications as icon views in two overlay windows, a
 * top bar and a bottom bar. loadPreferences reads all settings from shared preferences.
 * rebuildIcons and rebuildTopIcons refill both bars from getActiveNotifications.
 * onNotificationPosted and onNotificationRemoved patch the lists topNotifications and
 * bottomNotifications and their views one notification at a time, and fall back to a full rebuild
 * when a view is not where they expect. The top bar fills to maxIcons first; the bottom bar takes
 * the overflow only in split mode without singleBar. When singleBar is set, addStatusIcons fills
 * the bottom window with system-state icons.
 */
package solnerel.andrea.notchtest;

import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.NotificationCompat;

import app.text.StringTableDecoder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class NotificationService extends NotificationListenerService {
    /**
     * Packages whose notifications never get an icon. Both rebuilds and both notification
     * callbacks check this list, alongside the user's excludedPackages.
     */
    public final List ignoredPackages = new ArrayList<>(Arrays.asList(StringTableDecoder.decode(209), StringTableDecoder.decode(210), StringTableDecoder.decode(211), StringTableDecoder.decode(212), StringTableDecoder.decode(213), StringTableDecoder.decode(214), StringTableDecoder.decode(215), StringTableDecoder.decode(216), StringTableDecoder.decode(217), StringTableDecoder.decode(218)));
    /**
     * Items currently shown in the top bar, each holding its package, ids, Icon and View. Every
     * add path checks the size against maxIcons before adding.
     */
    List<NotchItem> topNotifications = new ArrayList<>();
    /**
     * Overflow items for the bottom bar. The rebuilds and onNotificationPosted add to it only when
     * splitEnabled is set and singleBar is not.
     */
    List<NotchItem> bottomNotifications = new ArrayList<>();
    /**
     * User exclusion list split from a preference string in loadPreferences. If that read fails it
     * keeps its previous value, which is null before the first successful load.
     */
    public List excludedPackages;
    /**
     * iconShape picks the background drawn behind each icon in createIconDrawable: 1 is the
     * notification icon itself, 2 to 4 are shape resources, and any other value means no
     * background. iconColor is the default fill.
     */
    private int iconShape, iconSize, iconColor;
    /**
     * alignRight moves the top bar to the end edge, but only in portrait. useCustomColor lets a
     * notification's own non-zero color fill the icon background.
     */
    private boolean alignRight, useCustomColor;
    /**
     * Edge the bottom window hugs in showBottomBar: the end edge when true, the start edge when
     * false.
     */
    boolean rightEdge;
    private boolean verticalLayout;
    /**
     * Each of these flags enables one system-state icon in addStatusIcons; the icon appears only
     * if that state is currently active.
     */
    private boolean showVpn;
    private boolean showDnd;
    private boolean showBluetooth;
    private boolean showWifi;
    private boolean showLocation;
    private boolean showHotspot;
    /**
     * Tint for every notification icon, unless useCustomTint is on and the notification supplies a
     * non-zero color (see createIconView).
     */
    int tintColor = Color.WHITE;
    /**
     * Set when loadPreferences accepts the stored mode. It gates the updateIcon calls in
     * onNotificationPosted and the background network check, and it lets a later mismatch reset
     * the settings to defaults.
     */
    boolean configured = false;
    /**
     * Cleared by LayoutChangeListener when the probe says the bars should hide, and briefly during
     * showTopBar. While it is false, showBottomBar adds its new window invisible.
     */
    boolean topVisible = true;
    /**
     * Current overlay windows. Each show method removes the old window before adding the new view,
     * so at most one of each is attached through them.
     */
    View topContainer, bottomContainer;
    /**
     * The probe window added by addLayoutProbe, replaced on each new connection.
     */
    View layoutProbe;
    /**
     * Real display size, -1 until the probe or its listener measures it. LayoutChangeListener
     * compares the probe height against screenHeight, and showBottomBar also refreshes
     * screenWidth.
     */
    int screenHeight = -1, screenWidth = -1;
    /**
     * When set, LayoutChangeListener treats the whole screen height as usable and does not
     * subtract the bottom inset.
     */
    boolean fullScreen = false;
    /**
     * True while the summary posted through LockscreenNotifier is shown. The add and remove paths
     * repost it only while this is set.
     */
    boolean summaryShown = false;
    /**
     * splitEnabled turns on the bottom bar. If singleBar is also on, that bar holds status icons;
     * otherwise it holds overflow notifications.
     */
    boolean splitEnabled = false;
    /**
     * perPackage merges all ids of one package into one item. Otherwise each notification id, or
     * group, gets its own item and icon.
     */
    boolean perPackage = true;
    /**
     * Makes showTopBar read a separate pair of stored x/y offsets when the display is rotated 90
     * or 270 degrees.
     */
    private boolean landscapeOffset;
    /**
     * Capacity of each bar, reloaded from preferences with a default of 7.
     */
    int maxIcons = 7;
    boolean singleBar = true;
    /**
     * x offset of the bottom window, read from preferences with a default of 20.
     */
    int horizontalOffset;
    boolean useCustomTint = false;
    /**
     * Rotation recorded at the last visible layout. A different rotation makes
     * LayoutChangeListener call rebuildIcons.
     */
    int lastRotation = 0;
    /**
     * Every call site of showStatusNotification checks this counter and decrements it, so that
     * method runs at most twice per service instance.
     */
    private int remainingRetries = 2;
    /**
     * Builder made by showStatusNotification and passed to LockscreenNotifier; it is null until
     * the first such call.
     */
    NotificationCompat.Builder notificationBuilder;
    /**
     * Static flag set by initialize. onNotificationPosted calls initialize while it is still
     * false, which covers a post arriving before any connect callback in this process.
     */
    public static boolean connected;
    /**
     * Bound to the looper of the thread constructing the service. onStartCommand posts refreshTask
     * on it, and a successful rebuildTopIcons removes the pending post.
     */
    Handler handler = new Handler();
    final Runnable refreshTask = new InitTask(this);
    /**
     * Receiver for the three actions set up in showStatusNotification. It is null until then, so
     * every unregister call is wrapped in try/catch.
     */
    BroadcastReceiver screenReceiver;
    /**
     * Preference flag that enables the status notification setup and the summary reposts.
     */
    private boolean showNotification = false;
    /**
     * Set once a NetworkCheckTask finishes, or when loadPreferences finds neither an accepted mode
     * nor a prior configuration. While it is false, each posted notification may start another
     * task.
     */
    boolean networkChecked = false;
    /**
     * A single instance is used, so unregisterReceiver in rebuildIcons and onDestroy can find the
     * registration made in initialize or by an earlier rebuild.
     */
    private final BroadcastReceiver systemReceiver = new SystemEventReceiver(this);

    /**
     * Checks whether this component's flattened name appears as a substring of a secure setting
     * string. A null setting counts as not enabled.
     */
    private boolean isListenerEnabled() {
        final ComponentName cn = new ComponentName(this, NotificationService.class);
        final String flat = Settings.Secure.getString(getContentResolver(), StringTableDecoder.decode(435));
        return flat != null && flat.contains(cn.flattenToString());
    }

    /**
     * Builds the ongoing, publicly visible notification builder kept for LockscreenNotifier, then
     * registers a new ScreenEventReceiver for three actions. Each call replaces screenReceiver
     * with a new instance, and callers limit how often it runs through remainingRetries.
     */
    private void showStatusNotification() {
        Log.d(StringTableDecoder.decode(428), StringTableDecoder.decode(429));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext(), StringTableDecoder.decode(430));
        builder.setContentTitle(StringTableDecoder.decode(431));
        builder.setSmallIcon(R.drawable.ic_stat_name);
        builder.setOngoing(true);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setLights(Color.BLUE, 1000, 1000);
        builder.setOnlyAlertOnce(true);
        notificationBuilder = builder;

        IntentFilter filter = new IntentFilter();
        filter.addAction(StringTableDecoder.decode(432));
        filter.addAction(StringTableDecoder.decode(433));
        filter.addAction(StringTableDecoder.decode(434));
        this.screenReceiver = new ScreenEventReceiver(this);
        this.registerReceiver(this.screenReceiver, filter);
    }

    /**
     * Runs on listener connect, from the delayed refreshTask, and on the first post while
     * connected is false. Preferences load first because the rebuild and the split checks read
     * them. Nothing is drawn unless this listener appears in the enabled setting. In split
     * single-bar mode, the status icons are drawn and systemReceiver is registered for seven
     * actions. In split overflow mode, the bottom bar is reset to empty. The layout probe is added
     * last.
     */
    final void initialize() {
        connected = true;
        loadPreferences();
        if(isListenerEnabled()) {
            rebuildTopIcons();
            if (splitEnabled && singleBar) {
                addStatusIcons();
                IntentFilter filter = new IntentFilter();
                filter.addAction(StringTableDecoder.decode(226));
                filter.addAction(StringTableDecoder.decode(227));
                filter.addAction(StringTableDecoder.decode(228));
                filter.addAction(StringTableDecoder.decode(229));
                filter.addAction(StringTableDecoder.decode(230));
                filter.addAction(StringTableDecoder.decode(231));
                filter.addAction(StringTableDecoder.decode(232));
                this.registerReceiver(this.systemReceiver, filter);
            } else if (splitEnabled) resetBottomBar();
            addLayoutProbe();
        }
    }

    /**
     * Disables and then re-enables this service component without killing the app. rebindListener
     * follows it with requestRebind.
     */
    private void toggleComponent() {
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(
                    new ComponentName(this, NotificationService.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(
                    new ComponentName(this, NotificationService.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
    }

    /**
     * Reloads every setting from one preferences file. The mode is read as a string; if it is
     * stored as an int, it is formatted into a string instead. When the order key holds one
     * specific value, the mode read is skipped and another key is removed, leaving the default
     * mode. Only one accepted mode value applies the full settings and sets configured. Any other
     * value resets the settings to defaults if the service was configured before, and otherwise
     * marks the network check as done.
     */
    private void loadPreferences() {
        Log.d(StringTableDecoder.decode(233), StringTableDecoder.decode(234));
        SharedPreferences prefs = getSharedPreferences(StringTableDecoder.decode(235), MODE_PRIVATE);
        try {
            // Arrays.asList gives a fixed-size list. A read or split failure is only printed and
            // leaves the previous list in place.
            excludedPackages = Arrays.asList(prefs.getString(StringTableDecoder.decode(236), StringTableDecoder.decode(237)).split(StringTableDecoder.decode(238)));
            NotchHelper.appendLog(StringTableDecoder.decode(239) + excludedPackages.toString(), getBaseContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        fullScreen = prefs.getBoolean(StringTableDecoder.decode(240), false);
        maxIcons = prefs.getInt(StringTableDecoder.decode(241), 7);
        iconSize = prefs.getInt(StringTableDecoder.decode(242), 32);
        iconShape = prefs.getInt(StringTableDecoder.decode(243), 0);
        iconColor = prefs.getInt(StringTableDecoder.decode(244), Color.BLACK);
        alignRight = prefs.getBoolean(StringTableDecoder.decode(245), false);
        String order = prefs.getString(StringTableDecoder.decode(246), StringTableDecoder.decode(247));
        String mode = StringTableDecoder.decode(248);
        if(order.equals(StringTableDecoder.decode(249)))
            prefs.edit().remove(StringTableDecoder.decode(250)).apply();
        else {
            try {
                mode = prefs.getString(StringTableDecoder.decode(251), StringTableDecoder.decode(252));
            } catch (ClassCastException ignored) {
                // A ClassCastException means the key holds an int. It is formatted with the
                // Italian locale, and one specific result is replaced by another value and a
                // string is stored back, so the next load reads a string.
                mode = String.format(Locale.ITALIAN, StringTableDecoder.decode(253), prefs.getInt(StringTableDecoder.decode(254), 0));
                if(mode.equals(StringTableDecoder.decode(255))) {
                    mode = StringTableDecoder.decode(256);
                    prefs.edit().putString(StringTableDecoder.decode(257), StringTableDecoder.decode(258)).apply();
                }
            }
        }
        if (mode.equals(StringTableDecoder.decode(259))) {
            splitEnabled = prefs.getBoolean(StringTableDecoder.decode(260), false);
            singleBar = prefs.getBoolean(StringTableDecoder.decode(261), true);
            configured = true;
            tintColor = prefs.getInt(StringTableDecoder.decode(262), Color.WHITE);
            Log.d(StringTableDecoder.decode(263), tintColor + StringTableDecoder.decode(264));
            useCustomTint = prefs.getBoolean(StringTableDecoder.decode(265), false);
            useCustomColor = prefs.getBoolean(StringTableDecoder.decode(266), false);
            showBluetooth = prefs.getBoolean(StringTableDecoder.decode(267), false);
            showHotspot = prefs.getBoolean(StringTableDecoder.decode(268), false);
            showWifi = prefs.getBoolean(StringTableDecoder.decode(269), false);
            showLocation = prefs.getBoolean(StringTableDecoder.decode(270), false);
            showVpn = prefs.getBoolean(StringTableDecoder.decode(271), false);
            showDnd = prefs.getBoolean(StringTableDecoder.decode(272), false);
            showBluetooth = prefs.getBoolean(StringTableDecoder.decode(273), false);
            horizontalOffset = prefs.getInt(StringTableDecoder.decode(274), 20);
            rightEdge = prefs.getBoolean(StringTableDecoder.decode(275), true);
            verticalLayout = prefs.getBoolean(StringTableDecoder.decode(276), false);
            landscapeOffset = prefs.getBoolean(StringTableDecoder.decode(277), false);
            showNotification = prefs.getBoolean(StringTableDecoder.decode(278), false);
            perPackage = prefs.getBoolean(StringTableDecoder.decode(279), true);
            // Status notification setup here counts against remainingRetries, just like the other
            // call sites.
            if (showNotification && remainingRetries > 0) {
                showStatusNotification();
                remainingRetries--;
            }
        } else if (configured) {
            splitEnabled = false;
            singleBar = true;
            configured = false;
            tintColor = Color.WHITE;
            useCustomTint = false;
            landscapeOffset = false;
            showNotification = false;
            try {
                unregisterReceiver(this.screenReceiver);
            } catch (Exception ignored) {
                Log.d(StringTableDecoder.decode(280), StringTableDecoder.decode(281));
            }
        } else {
            // Without an accepted mode or a prior configuration, the background network check is
            // skipped entirely.
            networkChecked = true;
        }
    }

    /**
     * Returns the background drawable for an icon view, or null for shapes other than 1 to 4. The
     * color falls back to iconColor unless useCustomColor is on and the notification supplies a
     * non-zero color. Example: with useCustomColor on, a color of 0xFFFF0000 gives red, while a
     * color of 0 gives iconColor. Shape 1 tints and loads the given icon itself. Shapes 2 to 4
     * load a shape resource with a SRC color filter in that color.
     */
    Drawable createIconDrawable(Icon icon, int color) {
        Drawable drawable;
        try {
        	NotchHelper.appendLog(StringTableDecoder.decode(412) + iconColor + StringTableDecoder.decode(413) + iconShape, getBaseContext());
        } catch (Exception e){
        	e.printStackTrace();
        }
        if (!useCustomColor || color == 0){
        	color = iconColor;
        }
        Log.d(StringTableDecoder.decode(414), iconColor + StringTableDecoder.decode(415) + iconShape);
        switch(iconShape){
            case 1:
                icon.setTint(color);
                drawable = icon.loadDrawable(this);
                break;
            case 2: drawable = getResources().getDrawable(R.drawable.circle, getTheme());
                drawable.setColorFilter(color, PorterDuff.Mode.SRC);
                break;
            case 3: drawable = getResources().getDrawable(R.drawable.square, getTheme());
                drawable.setColorFilter(color, PorterDuff.Mode.SRC);
                break;
            case 4: drawable = getResources().getDrawable(R.drawable.squircle, getTheme());
                drawable.setColorFilter(color, PorterDuff.Mode.SRC);
                break;
            default: return null;
        }
        return drawable;
    }

    /**
     * Bars are vertical only in landscape (rotation 90 or 270) when verticalLayout is on; otherwise
     * horizontal.
     */
    View createRowLayout(int orientation){
        // Each bar is a new LinearLayout that fills its parent. Callers add icon views to it and
        // then pass it to a show method.
        LinearLayout row = new LinearLayout(this);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The argument is a display rotation, not a LinearLayout orientation, so callers that pass
        // 0 always get a horizontal row.
        row.setOrientation((orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) && verticalLayout ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        return row;
    }

    /**
     * Builds one square icon view, size by size pixels. The icon is tinted with the notification
     * color only when useCustomTint is on and that color is non-zero; otherwise tintColor is used.
     * The background comes from createIconDrawable with the same color argument. A null icon skips
     * the tint step.
     */
    ImageView createIconView(Icon notchIcon, int size, int color){
        ImageView iconView = new ImageView(this);
        if (notchIcon != null) notchIcon.setTint((color != 0 && useCustomTint) ? color : tintColor);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        iconView.setPadding(2, 5, 2, 5);
        iconView.setImageIcon(notchIcon);
        iconView.setBackground(createIconDrawable(notchIcon, color));
        return iconView;
    }

    /**
     * Refills both bars from the active notifications into new row layouts, then swaps them in
     * through showTopBar and showBottomBar. Unlike rebuildIcons, it neither reloads preferences
     * nor touches receivers, because initialize calls it right after loadPreferences. If
     * getActiveNotifications throws, it falls back to NotificationManager and asks for a rebind.
     */
    void rebuildTopIcons() {
        NotchHelper.appendLog(StringTableDecoder.decode(282), getBaseContext());
        WindowManager windowManager = (WindowManager) getSystemService(StringTableDecoder.decode(283));
        LinearLayout topBar = null;
        LinearLayout bottomBar = null;
        if (windowManager != null) {
            topBar = (LinearLayout) createRowLayout(windowManager.getDefaultDisplay().getRotation());
            bottomBar = (LinearLayout) createRowLayout(windowManager.getDefaultDisplay().getRotation());
        }
        NotchHelper.appendLog(StringTableDecoder.decode(284), getBaseContext());
        try {
            StatusBarNotification[] sbn;
            // topIndex and bottomIndex pair each created view with the next item of its list by
            // position.
            int bottomIndex = 0, topIndex = 0;
            // once an item went to the bottom bar, the following icons go there too
            boolean isBottom = false;

            try {
                sbn = getActiveNotifications();
                // Cancels the initialize that onStartCommand posted, but only when the listener
                // call succeeded.
                handler.removeCallbacks(refreshTask);
            } catch (Exception e) {
                // NotificationManager.getActiveNotifications returns only notifications posted by
                // this app, so until the rebind the bars can show only those.
                sbn = ((NotificationManager) getSystemService(StringTableDecoder.decode(285))).getActiveNotifications();
                rebindListener();
                NotchHelper.appendLog(StringTableDecoder.decode(286) + e.getMessage(), getBaseContext());
            }
            // The lists are cleared only after a notification source has been obtained. The old
            // views leave the screen when showTopBar and showBottomBar replace the windows.
            topNotifications.clear();
            bottomNotifications.clear();

            for (int i = 0; i < sbn.length; i++) {
                try {
                    NotchHelper.appendLog(StringTableDecoder.decode(287) + sbn[i].getPackageName(), getBaseContext());
                    // Skips ignored and excluded packages, plus one further fixed package name.
                    if (!this.ignoredPackages.contains(sbn[i].getPackageName()) && !excludedPackages.contains(sbn[i].getPackageName()) && !sbn[i].getPackageName().equals(StringTableDecoder.decode(288))) {
                        // Per-package mode: a new id of a listed package joins that package's item
                        // without a new view. New packages take top slots until maxIcons, then
                        // bottom slots in split overflow mode. Example: with maxIcons 2 and posts
                        // A(1), A(2), B(5), C(7), A holds ids [1, 2], B fills the second slot, and
                        // C goes to the bottom only in split overflow mode.
                        if(perPackage) {
                            int index = NotchHelper.indexOfByName(this.topNotifications, sbn[i].getPackageName());
                            if (index != -1 && !this.topNotifications.get(index).values.contains(sbn[i].getId())) {
                                this.topNotifications.get(index).values.add(sbn[i].getId());
                                continue;
                            }
                            // A listed package whose id is already present also skips, so
                            // duplicate ids add nothing.
                            if (index != -1) continue;
                            if (this.topNotifications.size() < this.maxIcons) {
                                this.topNotifications.add(new NotchItem(sbn[i].getPackageName(), sbn[i].getId()));
                            } else if (splitEnabled && !singleBar && this.bottomNotifications.size() < this.maxIcons) {
                                isBottom = true;
                                this.bottomNotifications.add(new NotchItem(sbn[i].getPackageName(), sbn[i].getId()));
                            }
                        }
                        else {
                            // Per-notification mode: items are looked up by package and id, and
                            // grouped notifications use their group key in the lookup as well.
                            // Only non-negative ids are added to a list.
                            int value = sbn[i].getId();
                            int valueIndex = sbn[i].isGroup() ? NotchHelper.indexOfByNameValueOrExtra(topNotifications, sbn[i].getPackageName(), value, sbn[i].getGroupKey()) : NotchHelper.indexOfByNameAndValue(topNotifications, sbn[i].getPackageName(), value);
                            if (value >= 0) {
                                if (valueIndex != -1) continue;
                                if (topNotifications.size() < maxIcons) {
                                    if (sbn[i].isGroup()) this.topNotifications.add(new NotchItem(sbn[i].getPackageName(), value, sbn[i].getGroupKey()));
                                    else this.topNotifications.add(new NotchItem(sbn[i].getPackageName(), value));
                                } else if (splitEnabled && !singleBar) {
                                    int index;
                                    if (sbn[i].isGroup()){
                                        index = NotchHelper.indexOfByNameValueOrExtra(bottomNotifications, sbn[i].getPackageName(), value, sbn[i].getGroupKey());
                                    }
                                    else index = NotchHelper.indexOfByNameAndValue(bottomNotifications, sbn[i].getPackageName(), value);
                                    // isBottom is set even when the id is already in the bottom
                                    // list, so every later icon in this pass goes to the bottom
                                    // bar.
                                    isBottom = true;
                                    if (index != -1) continue;
                                    if (bottomNotifications.size() < maxIcons) {
                                        if (sbn[i].isGroup()) this.bottomNotifications.add(new NotchItem(sbn[i].getPackageName(), value, sbn[i].getGroupKey()));
                                        else this.bottomNotifications.add(new NotchItem(sbn[i].getPackageName(), value));
                                    }
                                }
                            }
                        }
                        Log.d(StringTableDecoder.decode(291), sbn[i].getNotification().color + StringTableDecoder.decode(292));
                        try {
                            View icon;
                            // The app's own placeholder icon replaces the notification's icon only
                            // when both lists already hold maxIcons items.
                            if (this.topNotifications.size() < this.maxIcons || bottomNotifications.size() < this.maxIcons){
                                NotchHelper.appendLog(StringTableDecoder.decode(294), getBaseContext());
                                icon = createIconView(sbn[i].getNotification().getSmallIcon(), iconSize, sbn[i].getNotification().color);
                            } else {
                                NotchHelper.appendLog(StringTableDecoder.decode(293), getBaseContext());
                                icon = createIconView(Icon.createWithResource(getBaseContext(), R.drawable.ic_stat_name), iconSize, sbn[i].getNotification().color);
                            }

                            // The view goes to the bar chosen by isBottom and is stored on the
                            // next unpaired item of that list, so later removals can find it.
                            if(!isBottom) {
                                topNotifications.get(topIndex).icon = sbn[i].getNotification().getSmallIcon();
                                Log.d(StringTableDecoder.decode(295), topNotifications.get(topIndex).icon.toString());
                                topNotifications.get(topIndex).view = icon;
                                topIndex++;
                                topBar.addView(icon);
                            }
                            else {
                                bottomNotifications.get(bottomIndex).icon = sbn[i].getNotification().getSmallIcon();
                                Log.d(StringTableDecoder.decode(296), bottomNotifications.get(bottomIndex).icon.toString());
                                bottomNotifications.get(bottomIndex).view = icon;
                                bottomIndex++;
                                bottomBar.addView(icon);
                            }

                        } catch (Exception e){
                            Log.d(StringTableDecoder.decode(297), e.getMessage());
                        }
                        // Stops scanning once both lists are full, because no later notification
                        // could be placed.
                        if(topNotifications.size() >= this.maxIcons && bottomNotifications.size() >= this.maxIcons)
                            break;
                    } else {
                        Log.d(StringTableDecoder.decode(289), StringTableDecoder.decode(290));
                    }
                } catch (Exception e){
                    NotchHelper.appendLog(StringTableDecoder.decode(298) + e.getMessage(), getBaseContext());
                }
            }

            // Both windows are replaced even if the loop added nothing, which clears any stale
            // icons.
            showTopBar(topBar);
            showBottomBar(bottomBar);
        } catch (Exception e){
            NotchHelper.appendLog(StringTableDecoder.decode(299) + e.getMessage(), getBaseContext());
        }
    }

    /**
     * Posts refreshTask so initialize runs two seconds later. START_STICKY asks the system to
     * recreate the service if it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        NotchHelper.appendLog(StringTableDecoder.decode(219), this);
        handler.postDelayed(refreshTask, 2000);
        return Service.START_STICKY;
    }

    /**
     * Initializes as soon as the system binds the listener. If the rebuild inside succeeds, it
     * also cancels the delayed refreshTask.
     */
    @Override
    public void onListenerConnected() {
        NotchHelper.appendLog(StringTableDecoder.decode(220) + System.currentTimeMillis(), getBaseContext());
        initialize();
    }

    /**
     * Posts a restart of the service on the main looper, removes the receivers and the overlay
     * windows.
     */
    @Override
    public void onDestroy() {
        Log.d(StringTableDecoder.decode(223), StringTableDecoder.decode(224));
        Intent restartIntent = new Intent(this, NotificationService.class);
        Handler handler = new Handler(getMainLooper());
        // postAtTime measures against the uptimeMillis clock, so the restart runs about two
        // seconds later on the main looper.
        final long when = SystemClock.uptimeMillis() + 2000;
        handler.postAtTime(new ServiceStarter(this, restartIntent), when);
        try {
            this.unregisterReceiver(this.screenReceiver);
        } catch (Exception ignored){
            NotchHelper.appendLog(StringTableDecoder.decode(225), getBaseContext());
        }
        // The system receiver is registered only in single-bar split mode, so this may throw too.
        try {
            this.unregisterReceiver(this.systemReceiver);
        } catch (Exception ignored){
        }
        WindowManager windowManager = getSystemService(WindowManager.class);
        // Each window is removed inside its own try, so one failure does not leave the others
        // attached.
        for (View window : new View[]{topContainer, bottomContainer, layoutProbe}) {
            try {
                if (window != null) windowManager.removeViewImmediate(window);
            } catch (Exception ignored){
            }
        }
    }

    /**
     * On API 24 and later, asks the system to rebind a component in this package whose class name
     * comes from a stored string. Older versions do nothing here.
     */
    @Override
    public void onListenerDisconnected() {
        NotchHelper.appendLog(StringTableDecoder.decode(221) + System.currentTimeMillis(), getBaseContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requestRebind(ComponentName.createRelative(getApplicationContext().getPackageName(), StringTableDecoder.decode(222)));
        }
    }

    /**
     * Updates the bars for one posted notification instead of rebuilding them. Posts from one
     * fixed package force a full rebuild. Posts from another are passed to
     * NotchHelper.snoozeNotchNotification; if that returns false and no top item has that package,
     * the status icons are refreshed. Other non-excluded packages follow the same placement rules
     * as the rebuilds: they add one view through addTopIcon or addBottomIcon, or, when configured,
     * refresh an existing item's view through updateIcon. Afterwards, while networkChecked is
     * false, a NetworkCheckTask may start on a new thread.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if(!connected) initialize();
        try {
            if (sbn.getNotification() != null) {
                // Returning here also skips the network check at the end of the method.
                if (this.ignoredPackages.contains(sbn.getPackageName())) return;
                String packageName = sbn.getPackageName();
                if (packageName.equals(StringTableDecoder.decode(300))) {
                    rebuildIcons(94);
                } else if (packageName.equals(StringTableDecoder.decode(301))) {
                    if (!NotchHelper.snoozeNotchNotification(sbn, this))
                        if(NotchHelper.indexOfByName(topNotifications, sbn.getPackageName()) == -1) addStatusIcons();
                } else if (!excludedPackages.contains(sbn.getPackageName())) {
                    int index = NotchHelper.indexOfByName(topNotifications, sbn.getPackageName());
                    int value = sbn.getId();
                    if(perPackage) {
                        // A new id of a listed package joins its item, and only that item's view
                        // is refreshed. A repeated id reaches the final else-if and refreshes the
                        // view too.
                        if (index != -1 && !topNotifications.get(index).values.contains(value)) {
                            topNotifications.get(index).values.add(value);
                            if (configured) updateIcon(sbn);
                        } else if (index == -1) {
                            // A new package takes a top slot if one is free, otherwise a bottom
                            // slot in split overflow mode. Each add shows one view and may set up
                            // or repost the status notification.
                            if (topNotifications.size() < maxIcons) {
                                this.topNotifications.add(new NotchItem(sbn.getPackageName(), value));
                                addTopIcon(sbn, this.topNotifications.size() - 1);
                                if (showNotification && remainingRetries > 0) {
                                    showStatusNotification();
                                    remainingRetries--;
                                }
                                // Reposts the summary so it lists the new item; while it is not
                                // shown, it is left alone.
                                if (showNotification && summaryShown) LockscreenNotifier.showNotification(notificationBuilder, topNotifications, getPackageName(), maxIcons, getApplicationContext());
                            } else if (splitEnabled && !singleBar && bottomNotifications.size() < maxIcons) {
                                int bottomIndex = NotchHelper.indexOfByName(bottomNotifications, sbn.getPackageName());
                                if (bottomIndex != -1 && !bottomNotifications.get(bottomIndex).values.contains(value)) {
                                    bottomNotifications.get(bottomIndex).values.add(value);
                                    if (configured) updateIcon(sbn);
                                } else if (bottomIndex == -1) {
                                    if (bottomNotifications.size() < maxIcons) {
                                        this.bottomNotifications.add(new NotchItem(sbn.getPackageName(), value));
                                        addBottomIcon(sbn, this.bottomNotifications.size() - 1);
                                    }
                                } else if (configured) {
                                    updateIcon(sbn);
                                }
                                if (showNotification && remainingRetries > 0) {
                                    showStatusNotification();
                                    remainingRetries--;
                                }
                                // The summary is built from topNotifications only, so adding to
                                // the bottom bar does not change what it lists.
                                if (showNotification && summaryShown)
                                    LockscreenNotifier.showNotification(notificationBuilder, topNotifications, getPackageName(), maxIcons, getApplicationContext());
                            }
                        } else if (configured) updateIcon(sbn);
                    }
                    else{
                        Log.d(StringTableDecoder.decode(302), sbn.getId() + StringTableDecoder.decode(303));
                        Log.d(sbn.getTag(), sbn.getKey());
                        Log.d(StringTableDecoder.decode(304), sbn.isGroup() + StringTableDecoder.decode(305));
                        // Uses the same lookup keys as the rebuild. When configured, an existing
                        // item only has its view refreshed.
                        int valueIndex = sbn.isGroup() ? NotchHelper.indexOfByNameValueOrExtra(topNotifications, sbn.getPackageName(), value, sbn.getGroupKey()) : NotchHelper.indexOfByNameAndValue(topNotifications, sbn.getPackageName(), value);
                        int bottomIndex = -1;
                        if (value >= 0) {
                            if (valueIndex != -1) {
                                if(configured) updateIcon(sbn);
                            } else if (topNotifications.size() < maxIcons) {
                                if (sbn.isGroup())
                                    this.topNotifications.add(new NotchItem(sbn.getPackageName(), value, sbn.getGroupKey()));
                                else this.topNotifications.add(new NotchItem(sbn.getPackageName(), value));
                                addTopIcon(sbn, this.topNotifications.size() - 1);
                                if (showNotification && remainingRetries > 0) {
                                    showStatusNotification();
                                    remainingRetries--;
                                }
                                if (showNotification && summaryShown)
                                    LockscreenNotifier.showNotification(notificationBuilder, topNotifications, getPackageName(), maxIcons, getApplicationContext());
                            } else if (splitEnabled && !singleBar) {
                                if (sbn.isGroup())
                                    bottomIndex = NotchHelper.indexOfByNameValueOrExtra(bottomNotifications, sbn.getPackageName(), value, sbn.getGroupKey());
                                else
                                    bottomIndex = NotchHelper.indexOfByNameAndValue(bottomNotifications, sbn.getPackageName(), value);

                                if (bottomIndex == -1) {
                                    if (bottomNotifications.size() < maxIcons) {
                                        if (sbn.isGroup())
                                            this.bottomNotifications.add(new NotchItem(sbn.getPackageName(), value, sbn.getGroupKey()));
                                        else this.bottomNotifications.add(new NotchItem(sbn.getPackageName(), value));
                                        addBottomIcon(sbn, this.bottomNotifications.size() - 1);
                                        if (showNotification && remainingRetries > 0) {
                                            showStatusNotification();
                                            remainingRetries--;
                                        }
                                        if (showNotification && summaryShown)
                                            LockscreenNotifier.showNotification(notificationBuilder, topNotifications, getPackageName(), maxIcons, getApplicationContext());
                                    }
                                } else if (configured) {
                                    updateIcon(sbn);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // Runs after every post until networkChecked is set. Each qualifying post starts a new
        // thread, so several tasks can run before the first one sets the flag.
        if(!networkChecked){
            // Mode 0 is MODE_PRIVATE.
            SharedPreferences preferences = getSharedPreferences(StringTableDecoder.decode(306), 0);
            String version = preferences.getString(StringTableDecoder.decode(307), StringTableDecoder.decode(308));
            // getActiveNetworkInfo returns null when there is no default network. The resulting
            // exception is caught and only logged.
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(StringTableDecoder.decode(309));
            try {
                // Only configured services with a connected network start a NetworkCheckTask.
                if (conMgr.getActiveNetworkInfo().isConnected() && configured) {
                    new Thread(new NetworkCheckTask(this, version, preferences)).start();
                }
            } catch (Exception ee){
                Log.d(StringTableDecoder.decode(310), StringTableDecoder.decode(311));
            }
        }

    }

    /**
     * Undoes one removed notification. In per-package mode, it drops the id from its item; when no
     * ids remain, it removes the item and its view, then moves the first bottom item up if a top
     * slot opened. In per-notification mode, it removes the matching item from whichever list
     * holds it. Removals from one fixed package refresh the status icons instead. While the
     * summary is shown it is reposted, and it is cancelled when LockscreenNotifier returns false.
     */
    @Override
    public void onNotificationRemoved(final StatusBarNotification sbn) {
        try {
            // An id of 123456755, the one ScreenEventReceiver cancels, clears summaryShown
            // regardless of package.
            if(sbn.getId() == 123456755) summaryShown = false;
            NotchHelper.appendLog(StringTableDecoder.decode(316) + sbn.getPackageName() + StringTableDecoder.decode(317) + ignoredPackages.contains(sbn.getPackageName()), getBaseContext());
            try {
                Log.d(StringTableDecoder.decode(318), sbn.getPackageName());
                if (sbn.getNotification() != null) {
                    if (sbn.getPackageName().equals(StringTableDecoder.decode(319))) {
                        Log.d(StringTableDecoder.decode(320), StringTableDecoder.decode(321));
                        addStatusIcons();
                    } else if (!this.ignoredPackages.contains(sbn.getPackageName()) && !excludedPackages.contains(sbn.getPackageName())) {
                        if(perPackage) {
                            int index = NotchHelper.indexOfByName(topNotifications, sbn.getPackageName());
                            if(index >= 0){
                                NotchItem item = topNotifications.get(index);
                                if (item != null) Log.d(StringTableDecoder.decode(322), item.toString());
                                else Log.d(StringTableDecoder.decode(323), StringTableDecoder.decode(324) + sbn.getPackageName());
                                List itemValues = item.values;
                                Log.d(itemValues.toString(), String.valueOf(itemValues.size()));
                                int value = sbn.getId();
                                // Id 0 removes the whole item, whatever other ids it holds. Any
                                // other id is removed only if present. Example: for ids [3, 4],
                                // removing 3 leaves [4] and keeps the view, and removing 4 then
                                // empties the item and removes its view.
                                if(value != 0) {
                                    if (itemValues.contains(value)) {
                                        Log.d(StringTableDecoder.decode(325), StringTableDecoder.decode(326) + value);
                                        // Integer.valueOf makes List.remove remove by value rather
                                        // than by index.
                                        item.values.remove(Integer.valueOf(value));
                                        if (item.values.size() == 0) {
                                            removeTopIcon(item.view);
                                            this.topNotifications.remove(item);
                                            // removeTopIcon rebuilds both bars when the top bar
                                            // was full, and then no slot is free to move into.
                                            if (bottomNotifications.size() > 0 && topNotifications.size() < maxIcons)
                                                this.moveToTop(bottomNotifications.get(0));
                                        }
                                    }
                                }
                                else{
                                    removeTopIcon(item.view);
                                    this.topNotifications.remove(item);
                                    if (bottomNotifications.size() > 0 && topNotifications.size() < maxIcons)
                                        this.moveToTop(bottomNotifications.get(0));
                                    if (showNotification && remainingRetries > 0) {
                                        showStatusNotification();
                                        remainingRetries--;
                                    }
                                }
                            }
                            else {
                                // Not in the top list, so the bottom list is searched the same
                                // way. Removing an id that is not present leaves the list
                                // unchanged. Id 0 removes the item only in split overflow mode.
                                index = NotchHelper.indexOfByName(bottomNotifications, sbn.getPackageName());
                                if (index >= 0) {
                                    NotchItem item = bottomNotifications.get(index);
                                    List itemValues = item.values;
                                    Log.d(itemValues.toString(), String.valueOf(itemValues.size()));
                                    int value = sbn.getId();

                                    if(value != 0) {
                                        Log.d(StringTableDecoder.decode(327), StringTableDecoder.decode(328) + value);
                                        item.values.remove(Integer.valueOf(value));
                                        if (item.values.size() == 0) {
                                            removeBottomIcon(item.view);
                                            this.bottomNotifications.remove(item);
                                        }
                                    }
                                    else{
                                        if(splitEnabled && !singleBar && bottomNotifications.contains(item)){
                                            removeBottomIcon(item.view);
                                            bottomNotifications.remove(item);
                                        }
                                        if (showNotification && remainingRetries > 0) {
                                            showStatusNotification();
                                            remainingRetries--;
                                        }
                                    }
                                }
                            }
                        }
                        else{
                            // Matches by package and id only, while the add paths also use group
                            // keys.
                            int index = NotchHelper.indexOfByNameAndValue(topNotifications, sbn.getPackageName(), sbn.getId());
                            if(index != -1) {
                                NotchItem item = topNotifications.get(index);
                                removeTopIcon(item.view);
                                topNotifications.remove(item);
                            }
                            else{
                                index = NotchHelper.indexOfByNameAndValue(bottomNotifications, sbn.getPackageName(), sbn.getId());
                                if(index != -1) {
                                    NotchItem item = bottomNotifications.get(index);
                                    removeBottomIcon(item.view);
                                    bottomNotifications.remove(item);
                                }
                            }
                        }
                        if(showNotification && summaryShown){
                            if(!LockscreenNotifier.showNotification(notificationBuilder, topNotifications, getPackageName(), maxIcons, getApplicationContext())){
                                cancelNotification(StringTableDecoder.decode(329));
                                summaryShown = false;
                            }
                        }
                    }
                } else {
                    Log.d(StringTableDecoder.decode(330), StringTableDecoder.decode(331));
                }

            } catch (Exception e){
                Log.e(StringTableDecoder.decode(332), String.valueOf(e.getMessage()));
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes the view from the top window in place when the view sits in that window and the list
     * is below maxIcons, then re-adds the window through showTopBar. Otherwise, or if the view or
     * its parent is null, it falls back to rebuildIcons. Callers call this before removing the
     * item, so with maxIcons 7 and 7 items the check sees 7 and the rebuild path runs.
     */
    void removeTopIcon(final View icon){
        Log.d(StringTableDecoder.decode(333), StringTableDecoder.decode(334));
        try {
            if (icon.getParent().equals(topContainer) && this.topNotifications.size() < maxIcons) {
                Log.d(StringTableDecoder.decode(335), StringTableDecoder.decode(336));
                LinearLayout topBar = ((LinearLayout) topContainer);
                topBar.removeView(icon);
                topBar.invalidate();
                // showTopBar removes topContainer, which is this same view, and adds it back with
                // fresh layout parameters.
                showTopBar(topBar);
            }
            else rebuildIcons(186);
        } catch (Exception e){
            rebuildIcons(189);
        }

    }

    /**
     * Toggles the component off and on, then asks the system to rebind this listener. It is used
     * when getActiveNotifications throws.
     */
    public void rebindListener(){
        toggleComponent();
        requestRebind(new ComponentName(getApplicationContext(), NotificationService.class));
    }

    /**
     * Full reset: clears both lists, reloads preferences, and either re-registers systemReceiver
     * or resets the bottom bar depending on the split mode. It then refills both bars from the
     * active notifications using the same rules as rebuildTopIcons. The tag argument is only
     * written to the debug log. If getActiveNotifications throws, it requests a rebind and returns
     * before any window is replaced, so the lists stay empty while the old views remain on screen.
     */
    void rebuildIcons(int tag) {
        Log.d(StringTableDecoder.decode(337), StringTableDecoder.decode(338) + tag);
        int rotation = ((WindowManager) getSystemService(StringTableDecoder.decode(339))).getDefaultDisplay().getRotation();
        LinearLayout topBar = (LinearLayout) createRowLayout(rotation);
        LinearLayout bottomBar = (LinearLayout) createRowLayout(rotation);
        topNotifications.clear();
        bottomNotifications.clear();
        loadPreferences();
        if(splitEnabled && singleBar) {
            // every path through this block registers its own copy of the six actions
            int actionIndex = 354;
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. That case selects the other set of action strings through the catch.
                unregisterReceiver(this.systemReceiver);
                actionIndex = 340;
            } catch (Exception ignored) {
                Log.d(StringTableDecoder.decode(346), StringTableDecoder.decode(347));
                actionIndex = 348;
            } finally {
                addStatusIcons();
                IntentFilter filter = new IntentFilter();
                filter.addAction(StringTableDecoder.decode(actionIndex));
                filter.addAction(StringTableDecoder.decode(actionIndex + 1));
                filter.addAction(StringTableDecoder.decode(actionIndex + 2));
                filter.addAction(StringTableDecoder.decode(actionIndex + 3));
                filter.addAction(StringTableDecoder.decode(actionIndex + 4));
                filter.addAction(StringTableDecoder.decode(actionIndex + 5));
                this.registerReceiver(this.systemReceiver, filter);
            }
        }
        else if(splitEnabled) resetBottomBar();

        try {
            topBar.removeAllViewsInLayout();
        } catch (Exception e) {
            Log.d(StringTableDecoder.decode(360), StringTableDecoder.decode(361));
        }
        StatusBarNotification[] sbn;
        try{
            sbn = getActiveNotifications();
        } catch(Exception e){
            rebindListener();
            NotchHelper.appendLog(StringTableDecoder.decode(362), getBaseContext());
            return;
        }
        NotchHelper.appendLog(StringTableDecoder.decode(363), getBaseContext());
        // Same filling rules as rebuildTopIcons.
        int bottomIndex = 0, topIndex = 0;
        // once an item went to the bottom bar, the following icons go there too
        boolean isBottom = false;
        for (StatusBarNotification statusBarNotification : sbn) {
            try {
                NotchHelper.appendLog(StringTableDecoder.decode(364) + statusBarNotification.getPackageName(), getBaseContext());
                if(!this.ignoredPackages.contains(statusBarNotification.getPackageName()) && !excludedPackages.contains(statusBarNotification.getPackageName()) && !statusBarNotification.getPackageName().equals(StringTableDecoder.decode(365))){
                    if (perPackage) {
                        int index = NotchHelper.indexOfByName(topNotifications, statusBarNotification.getPackageName());
                        if (index != -1 && !topNotifications.get(index).values.contains(statusBarNotification.getId())) {
                            topNotifications.get(index).values.add(statusBarNotification.getId());
                            continue;
                        }
                        if (index != -1) continue;
                        if (topNotifications.size() < maxIcons) {
                            topNotifications.add(new NotchItem(statusBarNotification.getPackageName(), statusBarNotification.getId()));
                        } else if (splitEnabled && !singleBar && bottomNotifications.size() < maxIcons) {
                            isBottom = true;
                            bottomNotifications.add(new NotchItem(statusBarNotification.getPackageName(), statusBarNotification.getId()));
                        }
                    } else {
                        int value = statusBarNotification.getId();
                        int index = statusBarNotification.isGroup() ? NotchHelper.indexOfByNameValueOrExtra(topNotifications, statusBarNotification.getPackageName(), value, statusBarNotification.getGroupKey()) : NotchHelper.indexOfByNameAndValue(topNotifications, statusBarNotification.getPackageName(), value);
                        if (value >= 0) {
                            if (index != -1) continue;
                            if (topNotifications.size() < maxIcons) {
                                if (statusBarNotification.isGroup())
                                    this.topNotifications.add(new NotchItem(statusBarNotification.getPackageName(), value, statusBarNotification.getGroupKey()));
                                else
                                    this.topNotifications.add(new NotchItem(statusBarNotification.getPackageName(), value));
                            } else if (splitEnabled && !singleBar) {
                                if (statusBarNotification.isGroup())
                                    index = NotchHelper.indexOfByNameValueOrExtra(bottomNotifications, statusBarNotification.getPackageName(), value, statusBarNotification.getGroupKey());
                                else
                                    index = NotchHelper.indexOfByNameAndValue(bottomNotifications, statusBarNotification.getPackageName(), value);
                                isBottom = true;
                                if (index != -1) continue;
                                if (bottomNotifications.size() < maxIcons) {
                                    if (statusBarNotification.isGroup())
                                        this.bottomNotifications.add(new NotchItem(statusBarNotification.getPackageName(), value, statusBarNotification.getGroupKey()));
                                    else
                                        this.bottomNotifications.add(new NotchItem(statusBarNotification.getPackageName(), value));
                                }
                            }
                        }
                    }
                    Log.d(StringTableDecoder.decode(368), statusBarNotification.getNotification().color + StringTableDecoder.decode(369));
                    try {
                        View icon;
                        if (topNotifications.size() < maxIcons || bottomNotifications.size() < maxIcons) {
                            NotchHelper.appendLog(StringTableDecoder.decode(371), getBaseContext());
                            icon = createIconView(statusBarNotification.getNotification().getSmallIcon(), iconSize, statusBarNotification.getNotification().color);
                        } else {
                            NotchHelper.appendLog(StringTableDecoder.decode(370), getBaseContext());
                            icon = createIconView(Icon.createWithResource(getBaseContext(), R.drawable.ic_stat_name), iconSize, statusBarNotification.getNotification().color);
                        }
                        if(!isBottom) {
                            topNotifications.get(topIndex).icon = statusBarNotification.getNotification().getSmallIcon();
                            Log.d(StringTableDecoder.decode(372), topNotifications.get(topIndex).icon.toString());
                            topNotifications.get(topIndex).view = icon;
                            topIndex++;
                            topBar.addView(icon);
                        }
                        else {
                            bottomNotifications.get(bottomIndex).icon = statusBarNotification.getNotification().getSmallIcon();
                            Log.d(StringTableDecoder.decode(373), bottomNotifications.get(bottomIndex).icon.toString());
                            bottomNotifications.get(bottomIndex).view = icon;
                            bottomIndex++;
                            bottomBar.addView(icon);
                        }

                    } catch (Exception e){
                        Log.d(StringTableDecoder.decode(374), e.getMessage());
                    }
                    if(topNotifications.size() >= maxIcons && bottomNotifications.size() >= maxIcons) {
                        break;
                    }
                } else {
                    Log.d(StringTableDecoder.decode(366), StringTableDecoder.decode(367));
                }
            } catch (Exception e){
                NotchHelper.appendLog(StringTableDecoder.decode(375) + e.getMessage(), getBaseContext());
            }
        }

        showTopBar(topBar);
        showBottomBar(bottomBar);
    }

    /**
     * Builds the view for the item already appended at index and adds it to the end of the current
     * top window. Before any top window exists, the view goes into a new layout that this method
     * does not attach.
     */
    void addTopIcon(StatusBarNotification notification, int index){
        Log.d(StringTableDecoder.decode(312), StringTableDecoder.decode(313));
        Log.d(StringTableDecoder.decode(314), notification.getNotification().color + StringTableDecoder.decode(315));
        View icon = createIconView(notification.getNotification().getSmallIcon(), iconSize, notification.getNotification().color);
        topNotifications.get(index).view = icon;
        topNotifications.get(index).icon = notification.getNotification().getSmallIcon();
        LinearLayout topBar = topContainer != null ? ((LinearLayout) topContainer) : (LinearLayout) createRowLayout(0);
        topBar.addView(icon);
    }

    /**
     * Bottom-bar counterpart of addTopIcon, adding to bottomContainer instead.
     */
    void addBottomIcon(StatusBarNotification notification, int index){
        Log.d(StringTableDecoder.decode(376), StringTableDecoder.decode(377));
        Log.d(StringTableDecoder.decode(378), notification.getNotification().color + StringTableDecoder.decode(379));
        View icon = createIconView(notification.getNotification().getSmallIcon(), iconSize, notification.getNotification().color);
        bottomNotifications.get(index).view = icon;
        bottomNotifications.get(index).icon = notification.getNotification().getSmallIcon();
        LinearLayout bottomBar = bottomContainer != null ? ((LinearLayout) bottomContainer) : (LinearLayout) createRowLayout(0);
        bottomBar.addView(icon);
    }

    /**
     * Replaces the top overlay window with the given view. The window wraps its content, takes no
     * focus or touches, may lay out over the screen decorations, and is translucent. API 26 and
     * later use TYPE_APPLICATION_OVERLAY, because TYPE_PHONE is not accepted for app overlays
     * there. If adding fails, the error is only logged and topContainer keeps pointing at the old
     * view.
     */
    void showTopBar(View view) {
        WindowManager wm = (WindowManager) getSystemService(StringTableDecoder.decode(401));
        WindowManager.LayoutParams params;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR, PixelFormat.TRANSLUCENT);
        else
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR, PixelFormat.TRANSLUCENT);
        SharedPreferences sharedPreferences = getSharedPreferences(StringTableDecoder.decode(402), MODE_PRIVATE);
        int rotation = wm.getDefaultDisplay().getRotation();
        // Right alignment applies only in portrait; landscape (rotation 90 or 270) always aligns to
        // the start edge.
        params.gravity = alignRight && rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270 ? Gravity.TOP | Gravity.END : Gravity.TOP | Gravity.START;
        // Example: with landscapeOffset on and rotation 90, the landscape x and y keys are read;
        // rotation 0 reads the portrait keys. Missing keys default to x 20 and y 60.
        int x = landscapeOffset && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) ? sharedPreferences.getInt(StringTableDecoder.decode(403), 20) : sharedPreferences.getInt(StringTableDecoder.decode(405), 20);
        int y = sharedPreferences.getInt(landscapeOffset && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) ? StringTableDecoder.decode(404) : StringTableDecoder.decode(406), 60);
        params.x = x;
        params.y = y;
        try {
            if (topContainer != null) {
                // topVisible is false between removal and re-adding. If addView throws, it stays
                // false, and showBottomBar then adds its next window hidden.
                topVisible = false;
                wm.removeViewImmediate(topContainer);
            }
            view.setKeepScreenOn(false);
            wm.addView(view, params);
            topVisible = true;
            topContainer = view;
        } catch (Exception e){
            NotchHelper.appendLog(StringTableDecoder.decode(407) + e.getMessage(), getBaseContext());
        }
    }

    /**
     * Moves an item from the bottom list to the end of the top list and re-parents its view. A
     * view can have only one parent, so removeBottomIcon must detach it before addView. Removing
     * the item from the bottom list first lets removeBottomIcon's size check see the shortened
     * list.
     */
    void moveToTop(NotchItem item) {
        topNotifications.add(item);
        bottomNotifications.remove(item);
        removeBottomIcon(item.view);
        LinearLayout topBar = topContainer != null ? ((LinearLayout) topContainer) : (LinearLayout) createRowLayout(0);
        topBar.addView(item.view);
    }

    /**
     * Replaces the bottom overlay window using the same window type and flags as showTopBar. It
     * sits at the start or end edge chosen by rightEdge, with horizontalOffset as x and a stored y
     * offset (default 60). It also records the real screen width. A view shown while topVisible is
     * false is made invisible first, matching the hidden top bar.
     */
    void showBottomBar(View view) {
        WindowManager wm = (WindowManager) getSystemService(StringTableDecoder.decode(408));
        WindowManager.LayoutParams params;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR, PixelFormat.TRANSLUCENT);
        else
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR, PixelFormat.TRANSLUCENT);
        SharedPreferences sharedPreferences = getSharedPreferences(StringTableDecoder.decode(409), MODE_PRIVATE);
        params.gravity = (rightEdge ? Gravity.END : Gravity.START) | Gravity.TOP;
        Point screenSize = new Point();
        wm.getDefaultDisplay().getRealSize(screenSize);
        params.x = horizontalOffset;
        params.y = sharedPreferences.getInt(StringTableDecoder.decode(410), 60);
        screenWidth = screenSize.x;
        if(!topVisible)
            view.setVisibility(View.INVISIBLE);
        try {
            if (bottomContainer != null) wm.removeViewImmediate(bottomContainer);
            view.setKeepScreenOn(false);
            wm.addView(view, params);
            bottomContainer = view;
        } catch (Exception e){
            e.printStackTrace();
            NotchHelper.appendLog(StringTableDecoder.decode(411) + e.getMessage(), getBaseContext());
        }
    }

    /**
     * Empties the bottom list and replaces the bottom window with an empty horizontal row
     * (rotation 0).
     */
    void resetBottomBar(){
        LinearLayout bottomBar = (LinearLayout) createRowLayout(0);
        bottomNotifications.clear();
        showBottomBar(bottomBar);
    }

    /**
     * Replaces the view of the item that matches this notification with a freshly built one. The
     * item is searched in the top list, then the bottom list: by package in per-package mode, by
     * package and id otherwise. If nothing matches, or the old view is not in the expected window,
     * it falls back to rebuildIcons.
     */
    void updateIcon(StatusBarNotification sbn) {
        int index = -1, valueIndex = -1;
        NotchItem item = null;
        LinearLayout container = null;
        if(perPackage) {
            index = NotchHelper.indexOfByName(topNotifications, sbn.getPackageName());
            if (index != -1) {
                item = topNotifications.get(index);
                container = (LinearLayout) topContainer;
            } else {
                index = NotchHelper.indexOfByName(bottomNotifications, sbn.getPackageName());
                if (index != -1) {
                    item = bottomNotifications.get(index);
                    container = (LinearLayout) bottomContainer;
                } else
                    rebuildIcons(672);
            }
        }
        else{
            int value = sbn.getId();
            valueIndex = NotchHelper.indexOfByNameAndValue(topNotifications, sbn.getPackageName(), value);
            if (valueIndex != -1) {
                item = topNotifications.get(valueIndex);
                container = (LinearLayout) topContainer;
            } else {
                valueIndex = NotchHelper.indexOfByNameAndValue(bottomNotifications, sbn.getPackageName(), value);
                if (valueIndex != -1) {
                    item = bottomNotifications.get(valueIndex);
                    container = (LinearLayout) bottomContainer;
                } else
                    rebuildIcons(672);
            }
        }
        ImageView icon = createIconView(sbn.getNotification().getSmallIcon(), iconSize, sbn.getNotification().color);
        try {
            if (container != null && item.view.getParent().equals(container)) {
                container.removeViewInLayout(item.view);
                item.view = icon;
                // Adding at index 0 moves the refreshed icon to the start of its bar.
                container.addView(icon, 0);
            } else {
                rebuildIcons(207);
            }
        } catch (Exception e){
            rebuildIcons(210);
        }
    }

    /**
     * Bottom-bar counterpart of removeTopIcon. It removes in place when the view is in
     * bottomContainer and the list is below maxIcons; otherwise it rebuilds everything.
     */
    void removeBottomIcon(final View icon){
        Log.d(StringTableDecoder.decode(380), StringTableDecoder.decode(381));
        try {
            if (icon.getParent().equals(bottomContainer) && this.bottomNotifications.size() < maxIcons) {
                Log.d(StringTableDecoder.decode(382), StringTableDecoder.decode(383));
                LinearLayout bottomBar = ((LinearLayout) bottomContainer);
                bottomBar.removeView(icon);
                bottomBar.invalidate();
                showBottomBar(bottomBar);
            }
            else rebuildIcons(186);
        } catch (Exception e){
            rebuildIcons(189);
        }
    }

    /**
     * In single-bar mode, rebuilds the bottom window from scratch, with one icon for each enabled
     * and currently active state, in a fixed order: Bluetooth, Do Not Disturb, location, hotspot,
     * Wi-Fi, VPN. Each icon is created with color 0, so it takes tintColor and iconColor. Without
     * singleBar, the method does nothing.
     */
    void addStatusIcons() {
        if (singleBar) {
            int rotation = ((WindowManager) getSystemService(StringTableDecoder.decode(384))).getDefaultDisplay().getRotation();
            LinearLayout bottomBar = (LinearLayout) createRowLayout(rotation);
            Log.d(StringTableDecoder.decode(385), StringTableDecoder.decode(386));
            //bluetooth
            NotchHelper.appendLog(StringTableDecoder.decode(387), getBaseContext());
            if (showBluetooth)
                if (BluetoothAdapter.getDefaultAdapter().isEnabled())
                    bottomBar.addView(createIconView(Icon.createWithResource(getBaseContext(), R.drawable.ic_bluetooth_black_24dp), iconSize, 0));
            //DND
            if (showDnd) {
                try {
                    // A global setting value of 1 or more shows the icon. A missing setting is
                    // only printed.
                    if (Settings.Global.getInt(getContentResolver(), StringTableDecoder.decode(388)) >= 1)
                        bottomBar.addView(createIconView(Icon.createWithResource(getBaseContext(), R.drawable.ic_do_not_disturb_on_black_24dp), iconSize, 0));
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
            }
            //Location
            if (showLocation) {
                LocationManager locationManager = (LocationManager) getBaseContext().getSystemService(StringTableDecoder.decode(389));
                // Shows the icon when one particular location provider is enabled.
                if (locationManager.isProviderEnabled(StringTableDecoder.decode(390)))
                    bottomBar.addView(createIconView(Icon.createWithResource(getBaseContext(), R.drawable.ic_place_black_24dp), iconSize, 0));
            }

            //Hotspot
            if (showHotspot){
                WifiManager wifiManager = (WifiManager) getBaseContext().getSystemService(StringTableDecoder.decode(391));
                try {
                    // The hotspot state comes from a WifiManager method found by reflection. Any
                    // failure there is only logged.
                    Method method = wifiManager.getClass().getMethod(StringTableDecoder.decode(392));
                    Integer result = (Integer) method.invoke(wifiManager);
                    // Values above 10 are reduced by 10 first, so both 3 and 13 show the icon,
                    // while 12 becomes 2 and does not.
                    if ((result > 10 ? result - 10 : result) == 3){
                        Log.d(StringTableDecoder.decode(393), StringTableDecoder.decode(394));
                        bottomBar.addView(createIconView(Icon.createWithResource(getBaseContext(), R.drawable.ic_wifi_tethering_black_24dp), iconSize, 0));
                    }
                    else Log.d(StringTableDecoder.decode(395), StringTableDecoder.decode(396));
                } catch (Exception ex){
                    Log.e(NotificationService.class.toString(), StringTableDecoder.decode(397), ex);
                }
            }

            if (showWifi){
                WifiManager wifiManager = (WifiManager)getSystemService(StringTableDecoder.decode(398));
                if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)
                    bottomBar.addView(createIconView(Icon.createWithResource(getBaseContext(), R.drawable.ic_wifi), iconSize, 0));
            }

            //VPN
            if(showVpn) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(StringTableDecoder.decode(399));
                try {
                    // A missing active network or capabilities object throws, and the exception is
                    // only logged.
                    if (connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasTransport(NetworkCapabilities.TRANSPORT_VPN))
                        bottomBar.addView(createIconView(Icon.createWithResource(getBaseContext(), R.drawable.ic_vpn), iconSize, 0));
                } catch (Exception ex){
                    Log.d(StringTableDecoder.decode(400), ex.getMessage());
                }
            }

            // The window is replaced even when no icons were added, which clears icons for states
            // that have turned off.
            showBottomBar(bottomBar);
        }
    }

    /**
     * Adds a transparent overlay one pixel wide and the height of its parent, which takes no focus
     * or touches, and watches its layout changes with a LayoutChangeListener. It records the real
     * screen height and the pixel size of a system dimension resource, and both feed the
     * listener's comparison.
     */
    void addLayoutProbe(){
        SharedPreferences preferences = getSharedPreferences(StringTableDecoder.decode(416), MODE_PRIVATE);
        final WindowManager windowManager = (WindowManager) getSystemService(StringTableDecoder.decode(417));
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        screenHeight = size.y;
        int bottomInset = 0;
        int resourceId = getResources().getIdentifier(StringTableDecoder.decode(418), StringTableDecoder.decode(419), StringTableDecoder.decode(420));
        // getIdentifier returns 0 when the resource does not exist, so the inset then falls back
        // to 100 pixels.
        if (resourceId > 0) {
            bottomInset = getResources().getDimensionPixelSize(resourceId);
        } else bottomInset = 100;
        Log.d(StringTableDecoder.decode(421), bottomInset + StringTableDecoder.decode(422));
        Log.d(StringTableDecoder.decode(423), screenHeight + StringTableDecoder.decode(424));
        WindowManager.LayoutParams params;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) params = new WindowManager.LayoutParams(1, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
        else params = new WindowManager.LayoutParams(1, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
        params.gravity = Gravity.TOP | Gravity.START;
        View view = new View(this);
        Log.d(StringTableDecoder.decode(425), view.getSystemUiVisibility() + StringTableDecoder.decode(426));
        view.addOnLayoutChangeListener(new LayoutChangeListener(this, windowManager, preferences, bottomInset));
        try {
            // The probe of an earlier connection is removed, so only one probe stays.
            if (layoutProbe != null) windowManager.removeViewImmediate(layoutProbe);
            windowManager.addView(view, params);
            layoutProbe = view;
        } catch (Exception e){
            NotchHelper.appendLog(StringTableDecoder.decode(427) + e.getMessage(), getBaseContext());
        }
    }
}
