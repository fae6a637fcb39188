/*
 * Lets the user set and preview a small on-screen marker, storing its position, size, colours,
 * background shape and two switches in the "NOTCH" shared preferences. Startup runs only after the
 * privacy dialog has been accepted once: continueStartup fills the controls from preferences,
 * connects billing, starts NotificationService and initialises ads. Dragging either seek bar shows
 * a temporary overlay window that follows the bars, and the overlay is removed when the drag ends,
 * on pause or on destroy. The floating button saves the settings through setPrefs and posts a test
 * notification. A billing listener on a worker thread checks past purchases to enable or drop Pro
 * features and loads the donation product used by donate.
 */
package solnerel.andrea.notchtest;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.pm.PackageInfoCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import top.defaults.colorpicker.ColorPickerPopup;

//Tester ad hoc delle impostazioni

public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener, SeekBar.OnSeekBarChangeListener {


    /**
     * 253 works as a "not yet picked" marker: chooseColor opens the picker on red while it holds
     * this value, and enablePro replaces it with the stored colour.
     */
    private int iconColor = 253; //Colori predefiniti
    /**
     * Used as the preview overlay's background and written to "backcolor" by setPrefs and the
     * background picker.
     */
    private int backColor = Color.BLACK;

    /**
     * Cleared by the first setPrefs call, so at most one interstitial is offered per activity
     * instance.
     */
    private boolean first = true; //Abilita intestiziale di ADS
    /**
     * Set only by enablePro; while true, setPrefs never shows an interstitial.
     */
    private boolean pro = false; //Disabilita costrizioni portabilità


    /**
     * Built in continueStartup and shared with donate and BillingClientListener.
     */
    private BillingClient mBillingClient; //Comunica con Google Play per il download in-app
    /**
     * Stays null until the asynchronous product query returns "2e"; until then donate throws
     * inside its try and shows the failure snackbar.
     */
    private SkuDetails dueEuro; //Donazione in-app
    /**
     * Created only when the purchase check finds no valid Pro purchase, so showAd must null-check
     * it.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Crashlytics is started before the privacy gate, so it runs even if the policy is later
        // rejected.
        Fabric.with(this, new Crashlytics());

        SharedPreferences sPrefs = getSharedPreferences("NOTCH", MODE_PRIVATE);

        // The rest of setup waits for the dialog's OK when the policy has never been accepted;
        // otherwise it runs at once.
        if (!sPrefs.getBoolean("privacyShown", false)) showPrivacy();
        else continueStartup();
    }


    /**
     * Reached on first launch and from the options menu; the OK button always calls
     * continueStartup after storing acceptance.
     */
    private void showPrivacy() {
        final SharedPreferences sPrefs = getSharedPreferences("NOTCH", MODE_PRIVATE);

        // The policy page is loaded into a WebView that becomes the dialog's content view.
        WebView wv = new WebView(this);
        wv.loadUrl("http://privacy.example/NotchTest/privacy_policy.html");

        AlertDialog.Builder dialog;
        dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Privacy Policy")
                .setView(wv)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The flag is stored before continuing, so later launches skip the dialog
                        // and go straight to continueStartup.
                        sPrefs.edit().putBoolean("privacyShown", true).apply();
                        continueStartup();
                        arg0.dismiss();
                    }
                })
                .setNegativeButton("REJECT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Rejecting resets the flag so the dialog appears again next launch, then
                        // the activity closes without any setup.
                        sPrefs.edit().putBoolean("privacyShown", false).apply();
                        arg0.dismiss();
                        finish();
                    }
                });
        dialog.show();

    }

    private void continueStartup() {
        SharedPreferences sPrefs = getSharedPreferences("NOTCH", MODE_PRIVATE);
        // The stored default of 0 means a fresh install always counts as an update; e.g. old 5,
        // new 6 opens StartActivity, while old 6, new 6 does not.
        int oldVersion = sPrefs.getInt("oldVersion", 0); //Controlla se si sta aggiornando
        int newVersion = getAppVersionCode(this);
        if (newVersion > oldVersion)
            startActivity(new Intent(this, StartActivity.class));

        // Saving the current code means StartActivity opens only once per version change.
        sPrefs.edit().putInt("oldVersion", getAppVersionCode(this)).apply();
        //Carica da storage le preferenze attuali
        final int x = sPrefs.getInt("x", 20);
        final int y = sPrefs.getInt("y", 60);
        final int size = sPrefs.getInt("size", 32);
        final boolean fullHide = sPrefs.getBoolean("fullHide", true);
        final boolean lockscreen = sPrefs.getBoolean("lockscreen", true);


        ((EditText) findViewById(R.id.x)).setText(String.valueOf(x));//Setta i parametri dell'UI corrispondentemente
        ((EditText) findViewById(R.id.y)).setText(String.valueOf(y));
        ((EditText) findViewById(R.id.iconSize)).setText(String.valueOf(size));
        ((Switch) findViewById(R.id.fullHide)).setChecked(fullHide);
        ((Switch) findViewById(R.id.lockscreen)).setChecked(lockscreen);

        SeekBar xSeek = findViewById(R.id.xBar);
        SeekBar ySeek = findViewById(R.id.yBar);

        // The real size includes system bars, so each bar spans every pixel of the display, e.g. 0
        // to 1080 on a 1080-wide screen.
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Point screenSize = new Point();
        windowManager.getDefaultDisplay().getRealSize(screenSize);

        xSeek.setMax(screenSize.x);
        ySeek.setMax(screenSize.y);

        // Progress is set before the listener is attached, so filling the bars at startup does not
        // trigger onProgressChanged.
        xSeek.setProgress(x);
        ySeek.setProgress(y);

        xSeek.setOnSeekBarChangeListener(this);
        ySeek.setOnSeekBarChangeListener(this);

        ExtendedFloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() { //Notifica di test
            @Override
            public void onClick(View view) {

                // The "TEST" channel must exist on API 26+ before the notification can show;
                // recreating it on every tap is harmless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createNotificationChannel(MainActivity.this);

                // Saving failures are only logged, so the test notification is still posted with
                // whatever was stored before.
                try {
                    setPrefs();
                } catch (Exception e) {
                    Util.writeLog("IMPOSSIBILE SALVARE PREFS: " + e.getMessage(), MainActivity.this);
                }

                String channelId;
                Notification notif;

                try {
                    channelId = "TEST";
                    notif = new NotificationCompat.Builder(getApplicationContext(), channelId)
                            .setSmallIcon(R.drawable.ic_stat_name)
                            .setCategory("event")
                            .setContentTitle("TESTTESTTEST")
                            .setContentText("PROVAPROVAPROVA")
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .build();
                    // A fixed id makes each tap replace the previous test notification instead of
                    // stacking new ones.
                    NotificationManagerCompat.from(getApplicationContext()).notify(123456789, notif);
                } catch (Exception e) {
                    // The fallback rebuilds the same notification without the small icon and posts
                    // it under the same id.
                    channelId = "TEST";
                    notif = new NotificationCompat.Builder(getApplicationContext(), channelId)
                            .setCategory("event")
                            .setContentTitle("TESTTESTTEST")
                            .setContentText("PROVAPROVAPROVA")
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .build();
                    NotificationManagerCompat.from(getApplicationContext()).notify(123456789, notif);
                }
            }
        });


        mBillingClient = BillingClient.newBuilder(this).setListener(this).build(); //Setup per In-App Billing
        // The listener receives the root layout so it can anchor its snackbars there.
        mBillingClient.startConnection(new BillingClientListener(this, mBillingClient, findViewById(R.id.constraint)));

        // The log is cleared on every startup, so it only holds entries written after this point.
        Util.clearLog(this);


        try {
            Intent startIntent = new Intent(getBaseContext(), NotificationService.class);
            // On API 26+ starting a service while the app is in the background throws
            // IllegalStateException, which is caught and logged here.
            startService(startIntent);
        } catch (IllegalStateException e) {
            Util.writeLog("IMPOSSIBILE AVVIARE SERVIZIO: activity in background", this);
        }

        //Inizializza AdMob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

    }

    /**
     * Invoked from the layout; the picked colour is saved at once, but setPrefs later overwrites
     * "color" unless the custom-colour radio is checked.
     */
    public void chooseColor(View v) { //Color pickerPopup
        new ColorPickerPopup.Builder(this)
                .initialColor((iconColor == 253) ? Color.RED : iconColor) // Set initial color
                .enableBrightness(true) // Enable brightness slider or not
                .okTitle(getString(R.string.select))
                .cancelTitle(getString(R.string.cancel))
                .showIndicator(true)
                .showValue(true)
                .build()
                .show(v, new ColorPickerPopup.ColorPickerObserver() {
                    @Override
                    public void onColorPicked(int color) {
                        Button colorButton = findViewById(R.id.color);
                        colorButton.setBackgroundColor(color);
                        iconColor = color;
                        getSharedPreferences("NOTCH", MODE_PRIVATE).edit().putInt("color", color).apply();
                    }

                });
    }

    /**
     * Alpha is enabled here, unlike the icon picker, so the background may be translucent; the
     * choice is also saved again by setPrefs from backColor.
     */
    public void chooseBackgroundColor(View v) { //Color pickerPopup
        new ColorPickerPopup.Builder(this)
                .initialColor(backColor) // Set initial color
                .enableBrightness(true) // Enable brightness slider or not
                .enableAlpha(true)
                .okTitle(getString(R.string.select))
                .cancelTitle(getString(R.string.cancel))
                .showIndicator(true)
                .showValue(true)
                .build()
                .show(v, new ColorPickerPopup.ColorPickerObserver() {
                    @Override
                    public void onColorPicked(int color) {
                        Button colorButton = findViewById(R.id.backColor);
                        colorButton.setBackgroundColor(color);
                        backColor = color;
                        getSharedPreferences("NOTCH", MODE_PRIVATE).edit().putInt("backcolor", color).apply();
                    }

                });
    }

    /**
     * Needs dueEuro from the product query; the purchase outcome arrives later in
     * onPurchasesUpdated, not through the returned response code.
     */
    public void donate(View v) { //In App billing
        try {
            Log.d("ACQUISTO", dueEuro.toString());
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(dueEuro)
                    .build();
            int responseCode = mBillingClient.launchBillingFlow(this, flowParams);
            Log.d("RESPONSE", "" + responseCode);
        } catch (Exception e) {
            Snackbar.make(findViewById(R.id.constraint), getResources().getString(R.string.purchase_failed), Snackbar.LENGTH_LONG).show();
            Util.writeLog("IMPOSSIBILE AVVIARE BILLING FLOW: " + e.getMessage(), MainActivity.this);
        }

    }

    /**
     * Reads every control, writes all settings to "NOTCH" and may show the first interstitial;
     * callers catch its exceptions because unparseable input throws.
     */
    private void setPrefs() { //Salva impostazioni

        SharedPreferences sPrefs = getSharedPreferences("NOTCH", MODE_PRIVATE);

        EditText xText = findViewById(R.id.x);
        EditText yText = findViewById(R.id.y);
        EditText sizeText = findViewById(R.id.iconSize);
        Switch fullHide = findViewById(R.id.fullHide);
        Switch lockscreen = findViewById(R.id.lockscreen);
        RadioGroup colorRadios = findViewById(R.id.radioGroup);
        RadioGroup backRadios = findViewById(R.id.backType);

        int x;
        int y;
        int iconSize;

        // Whole-number text parses here; if any field fails, all three are parsed again as doubles
        // and truncated, e.g. "20.7" becomes 20 and "-3.9" becomes -3.
        try {
            x = Integer.parseInt(xText.getText().toString());
            y = Integer.parseInt(yText.getText().toString());
            iconSize = Integer.parseInt(sizeText.getText().toString());
        } catch (NumberFormatException e) {
            // A value that is not even a double, such as an empty field, throws
            // NumberFormatException to the caller, and nothing has been saved at that point.
            double doubleX = Double.parseDouble(xText.getText().toString());
            double doubleY = Double.parseDouble(yText.getText().toString());
            double doubleIconSize = Double.parseDouble(sizeText.getText().toString());

            x = (int) doubleX;
            y = (int) doubleY;
            iconSize = (int) doubleIconSize;
        }


        // Black and custom colour map to their values; any other checked radio, or none, saves
        // white.
        switch (colorRadios.getCheckedRadioButtonId()) {
            case R.id.black:
                sPrefs.edit().putInt("color", Color.BLACK).apply();
                Util.writeLog("GOING BLACK", this);
                break;
            case R.id.radioColor:
                sPrefs.edit().putInt("color", iconColor).apply();
                Util.writeLog("GOING COLOR", this);
                break;
            default:
                sPrefs.edit().putInt("color", Color.WHITE).apply();
                Util.writeLog("GOING WHITE", this);
        }

        Util.writeLog("GOING " + x + " - " + y + " - " + iconSize, this);

        // Shapes are stored as codes 0 to 4 that enablePro reads back; with no radio checked the
        // previous "backtype" is left as it was.
        switch (backRadios.getCheckedRadioButtonId()) {
            case R.id.none:
                sPrefs.edit().putInt("backtype", 0).apply();
                Util.writeLog("GOING NONE", this);
                break;
            case R.id.outline:
                sPrefs.edit().putInt("backtype", 1).apply();
                Util.writeLog("GOING OUTLINE", this);
                break;
            case R.id.circle:
                sPrefs.edit().putInt("backtype", 2).apply();
                Util.writeLog("GOING CIRCLE", this);
                break;
            case R.id.square:
                sPrefs.edit().putInt("backtype", 3).apply();
                Util.writeLog("GOING SQUARE", this);
                break;
            case R.id.squircle:
                sPrefs.edit().putInt("backtype", 4).apply();
                Util.writeLog("GOING SQUIRCLE", this);
                break;
        }

        // Each key gets its own editor and apply, so the values are written one after another
        // rather than as one batch.
        sPrefs.edit().putBoolean("fullHide", fullHide.isChecked()).apply();
        sPrefs.edit().putInt("backcolor", backColor).apply();
        sPrefs.edit().putInt("x", x).apply();
        sPrefs.edit().putInt("y", y).apply();
        sPrefs.edit().putInt("size", iconSize).apply();
        sPrefs.edit().putBoolean("lockscreen", lockscreen.isChecked()).apply();

        // The ad is offered only on the first save and only for non-Pro users; showAd still skips
        // it if nothing has loaded.
        if (first && !pro) showAd();

        first = false;
    }


    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        // Any successful purchase result with a non-null list turns Pro on straight away in this
        // session.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            enablePro();
            Snackbar.make(findViewById(R.id.constraint), getResources().getString(R.string.purchase_thanks), Snackbar.LENGTH_LONG).show();
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            Snackbar.make(findViewById(R.id.constraint), getResources().getString(R.string.purchase_canceled), Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(findViewById(R.id.constraint), getResources().getString(R.string.purchase_failed), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each known menu item opens its screen and returns true; any other id returns false so
        // the system handles it.
        if (item.getItemId() == R.id.check_permissions) {
            startActivity(new Intent(this, StartActivity.class));
            return true;
        } else if (item.getItemId() == R.id.credits) {
            startActivity(new Intent(this, Credits.class));
            return true;
        } else if (item.getItemId() == R.id.privacy) {
            showPrivacy();
            return true;
        } else if (item.getItemId() == R.id.faq) {
            startActivity(new Intent(this, FAQ.class));
            return true;
        }

        return false;
    }

    /**
     * Touches views, so it must run on the UI thread, which is why the billing thread posts it
     * through runOnUiThread.
     */
    void enablePro() { //Abilita aggiunta di utility Pro
        pro = true;
        SharedPreferences sPrefs = getSharedPreferences("NOTCH", MODE_PRIVATE);
        RadioButton black = findViewById(R.id.black);
        black.setEnabled(true);
        RadioButton white = findViewById(R.id.white);
        RadioButton color = findViewById(R.id.radioColor);
        color.setEnabled(true);
        Button colorB = findViewById(R.id.color);
        colorB.setEnabled(true);
        Button backColorB = findViewById(R.id.backColor);
        backColorB.setEnabled(true);
        RadioButton outlineS = findViewById(R.id.outline);
        outlineS.setEnabled(true);
        RadioButton circleS = findViewById(R.id.circle);
        RadioButton squareS = findViewById(R.id.square);
        squareS.setEnabled(true);
        RadioButton squircleS = findViewById(R.id.squircle);
        squircleS.setEnabled(true);
        Switch ls = findViewById(R.id.lockscreen);
        ls.setEnabled(true);
        ExtendedFloatingActionButton fab = findViewById(R.id.proButton);
        // Stored colours go back into the UI: black and white select their radios, any other value
        // selects the custom radio and tints its button.
        int c = sPrefs.getInt("color", Color.WHITE);
        int b = sPrefs.getInt("backcolor", Color.BLACK);
        iconColor = c;
        switch (c) {
            case Color.BLACK:
                black.setChecked(true);
                break;
            default:
                if (c == Color.WHITE) white.setChecked(true);
                else {
                    color.setChecked(true);
                    colorB.setBackgroundColor(c);
                }
                break;
        }
        // Codes 1 to 4 check their shape radio; 0 or an unknown code leaves the current selection
        // unchanged.
        int backType = sPrefs.getInt("backtype", 0);
        switch (backType) {
            case 1:
                outlineS.setChecked(true);
                break;
            case 2:
                circleS.setChecked(true);
                break;
            case 3:
                squareS.setChecked(true);
                break;
            case 4:
                squircleS.setChecked(true);
                break;
        }
        backColorB.setBackgroundColor(b);
        backColor = b;
        // INVISIBLE hides the Pro button while keeping its space in the layout.
        fab.setVisibility(View.INVISIBLE);
        // A "pro" key is written here, and the billing check removes it whenever no valid purchase
        // is found.
        sPrefs.edit().putInt("pro", 123).apply();

    }

    /**
     * Static and context-based so it can be called without this activity; it must run before
     * posting to the "TEST" channel on API 26+.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    static void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        CharSequence name = "TEST";
        String description = "TEST";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel("TEST", name, importance);
        channel.setDescription(description);
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // The channel is registered only when the system service is available.
        if (notificationManager != null)
            notificationManager.createNotificationChannel(channel);
    }


    @Override
    public void onDestroy() {
        // The overlay exists only during a drag; if it is null or not attached, the exception is
        // caught and only logged.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        try {
            wm.removeViewImmediate(testOverlay);
            Log.d("DESTROYING", "CALLING RECEIVER");
        } catch (Exception e) {
            Log.d("REMOVE VIEW", " NOTSHOWN");
        }
        try {
            // Settings are saved one last time before the activity goes away, and failures are
            // logged.
            setPrefs();
        } catch (Exception e) {
            Util.writeLog("IMPOSSIBILE SALVARE PREF: " + e.getMessage(), this);
        }
        // The "restartservice" broadcast to ServiceStarter is sent after saving, so its receiver
        // starts once the new preferences are written.
        Intent startServiceIntent = new Intent(this, ServiceStarter.class);
        startServiceIntent.setAction("restartservice");
        sendBroadcast(startServiceIntent);

        super.onDestroy();
    }


    @Override
    protected void onPause() {
        try {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            // Removing the overlay on pause keeps the preview from lingering over other apps when
            // a drag is cut off.
            if (testOverlay != null) windowManager.removeViewImmediate(testOverlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /*
     * Ads
     */
    private void showAd() {
        // The interstitial is shown only after its asynchronous load has finished; otherwise the
        // chance is skipped and logged.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Runs the startup purchase check and the product lookup once the billing connection is ready;
     * swL is the view used to anchor snackbars.
     */
    class BillingClientListener implements BillingClientStateListener {

        Context context;
        private final BillingClient mBillingClient;
        private final View swL;

        BillingClientListener(Context context, BillingClient mBillingClient, View swL) {
            this.context = context;
            this.mBillingClient = mBillingClient;
            this.swL = swL;
        }

        @Override
        public void onBillingSetupFinished(final int responseCode) {
            Log.d("BILLING RESPONSE", "" + responseCode);
            // The purchase query and the per-purchase Util.isRefunded calls run on a new thread,
            // and UI changes are posted back with runOnUiThread.
            Thread billingThread = new Thread() {
                @Override
                public void run() {
                    // A failed setup skips the purchase check entirely, leaving Pro state and ads
                    // untouched, but the product query below still runs.
                    if (responseCode == BillingClient.BillingResponse.OK) { //Google Billing pronto
                        Log.d("BILLING RESPONSE", "Searching...");
                        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                        try {
                            // Each purchase with purchaseState 0 and a result of "1" enables Pro;
                            // "0" consumes it and drops Pro; "2" drops Pro with a connection
                            // message; any other result does nothing.
                            if (result.getPurchasesList().size() > 0) {
                                for (Purchase purchase :
                                        result.getPurchasesList()) {
                                    JSONObject receipt = new JSONObject(purchase.getOriginalJson());
                                    Log.d("PURCHASE", receipt.toString());
                                    final String valid = Util.isRefunded(purchase.getPurchaseToken());
                                    if (receipt.getInt("purchaseState") == 0 && valid.equals("1")) { //Abilita Pro
                                        Snackbar.make(swL, getResources().getString(R.string.purchase_thanks), Snackbar.LENGTH_LONG).show();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                enablePro();
                                            }
                                        });
                                    } else { //Droppa Pro
                                        if (valid.equals("0")) {
                                            // Consuming the refunded purchase removes it from
                                            // future queryPurchases results, so the next startup
                                            // takes the empty-list branch.
                                            mBillingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeListener());
                                            Snackbar.make(swL, getResources().getString(R.string.refunded), Snackbar.LENGTH_LONG).show();
                                            SharedPreferences sPrefs = getSharedPreferences("NOTCH", MODE_PRIVATE);
                                            sPrefs.edit().remove("pro").apply();

                                            // The ad object is created on the worker thread, but
                                            // loadAd is posted to the UI thread.
                                            mInterstitialAd = new InterstitialAd(getApplicationContext());
                                            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                                }
                                            });

                                        } else if (valid.equals("2")) {
                                            Snackbar.make(swL, getResources().getString(R.string.checkInternet), Snackbar.LENGTH_LONG).show();
                                            SharedPreferences sPrefs = getSharedPreferences("NOTCH", MODE_PRIVATE);
                                            sPrefs.edit().remove("pro").apply();
                                        }
                                    }
                                }
                            } else {

                                // With no purchases at all, Pro is dropped and an interstitial
                                // starts loading for the first save.
                                SharedPreferences sPrefs = getSharedPreferences("NOTCH", MODE_PRIVATE);
                                sPrefs.edit().remove("pro").apply(); //Rimuovi Pro

                                mInterstitialAd = new InterstitialAd(getApplicationContext());
                                mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    }
                                });

                            }
                        } catch (Exception e) {
                            // Any failure in the check, such as a null list or bad receipt JSON,
                            // falls back to the non-Pro state and loads an ad.
                            e.printStackTrace();
                            SharedPreferences sPrefs = getSharedPreferences("NOTCH", MODE_PRIVATE);
                            sPrefs.edit().remove("pro").apply();

                            mInterstitialAd = new InterstitialAd(getApplicationContext());
                            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }
                            });
                        }
                    }

                    //Carica donazione
                    List<String> skuList = new ArrayList<>();
                    // The donation product is looked up on every connection whatever the purchase
                    // outcome; its result arrives asynchronously on another callback.
                    skuList.add("2e");
                    SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
                    mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                            Log.d("WTF", "NON VA");
                            // Only the entry whose id matches "2e" is kept; a failed or empty
                            // response leaves dueEuro unchanged.
                            if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                                Log.d("SKU", skuDetailsList.toString());
                                for (SkuDetails d : skuDetailsList) {
                                    Log.d("SKUDetail", d.toString());
                                    if (d.getSku().equals("2e")) {
                                        dueEuro = d;
                                    } else Log.d("NON", "2e");
                                }
                            } else Log.d("WTF", "" + responseCode);
                        }
                    });

                    Log.d("BILLING RESPONSE", "Ended");
                }
            };
            billingThread.start();
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Only logs; nothing here reconnects the client or clears the loaded product.
            Log.d("BILLING", "DISCONNECTED");
        }

    }

    /**
     * Receives the result of consuming a refunded purchase and only records it in the app log.
     */
    class ConsumeListener implements ConsumeResponseListener {
        @Override
        public void onConsumeResponse(@BillingClient.BillingResponse int responseCode, String purchaseToken) {
            Util.writeLog("OBJECT Consumed - " + purchaseToken + " - " + responseCode, MainActivity.this);
        }
    }


    /**
     * Returns the long version code cast to int, or -1 if the package lookup fails, which
     * continueStartup never treats as an update.
     */
    public static int getAppVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        long longVersionCode;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            longVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
        return (int) longVersionCode;
    }


    /*
     * Posizioni monitor
     */

    View testOverlay;
    /**
     * Null until the first drag starts; onProgressChanged relies on the NullPointerException catch
     * to cope with that.
     */
    WindowManager.LayoutParams params;

    /**
     * Reads both bars whatever bar moved, copies them into the text fields so setPrefs saves them,
     * and moves the overlay to match.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        try {
            try {
                SeekBar xSeek = findViewById(R.id.xBar);
                SeekBar ySeek = findViewById(R.id.yBar);

                // Writing into params throws NullPointerException before the first touch,
                // including programmatic changes, and that case is logged as not set.
                params.x = xSeek.getProgress();
                params.y = ySeek.getProgress();

                EditText xText = findViewById(R.id.x);
                EditText yText = findViewById(R.id.y);

                xText.setText(String.valueOf(xSeek.getProgress()));
                yText.setText(String.valueOf(ySeek.getProgress()));

                wm.updateViewLayout(testOverlay, params);
            } catch (NullPointerException e) {
                if (params != null)
                    Util.writeLog("SETTING PROGRESS ERROR, params:" + params.toString(), this);
                else
                    Util.writeLog("PARAMS NOT SET, MAYBE STARTING", this);
            }
        } catch (Exception e) {
            Util.writeLog("IMPOSSIBLE TO UPDATE VALUES: " + e.getMessage(), this);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A new overlay window is built at the start of each drag and removed in
        // onStopTrackingTouch.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);

        // The overlay type needs API 26 and the draw-over-apps permission; not focusable or
        // touchable lets input reach the screen beneath.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, // Display it on top of other application windows
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR, // Don't let it grab the input focus
                PixelFormat.TRANSLUCENT
        );

        // Top-start gravity makes x and y plain pixel offsets from the top-left, e.g. progress 20
        // and 60 puts the preview 20 px right and 60 px down.
        params.gravity = Gravity.START | Gravity.TOP;

        SeekBar xSeek = findViewById(R.id.xBar);
        SeekBar ySeek = findViewById(R.id.yBar);

        params.x = xSeek.getProgress();
        params.y = ySeek.getProgress();

        // The preview uses the current icon and background colours, so unsaved picker choices show
        // up while dragging.
        testOverlay = new TextView(this);
        ((TextView) testOverlay).setText(getResources().getString(R.string.test));
        ((TextView) testOverlay).setTextColor(iconColor);
        testOverlay.setBackgroundColor(backColor);

        // An add failure, such as a missing overlay permission, is only logged and leaves
        // testOverlay set but not attached.
        if (wm != null) try {
            wm.addView(testOverlay, params);
        } catch (Exception e) {
            Util.writeLog("ERRORE OVERLAY" + e.getMessage(), this);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removes the drag preview; when it was never attached, the exception is caught and only
        // its trace is printed.
        try {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.removeViewImmediate(testOverlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
