/*
 * Hosts the settings pages in a ViewPager kept in step with a TabLayout, and handles their saving,
 * colour picking and the pro purchase. onCreate wires the pager and tabs and opens StartActivity
 * when the installed version code is higher than the stored "oldVersion", then records the new
 * code. onPause gathers the fields of each page that has a view into one editor, applies it and
 * restarts NotificationService. The purchase is a chain of callbacks: upgradeToPro connects,
 * onBillingSetupFinished queries item "2e" and onSkuDetailsResponse launches the flow. Setup,
 * disconnection and lookup failures all end in onPurchasesUpdated, which shows a Snackbar.
 */
package solnerel.andrea.notchtest;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.util.Collections;
import java.util.List;

/**
 * The app's start: the position, visual, feature and pro pages in tabs. The pages only keep their
 * values in fields; this activity writes them to the "NOTCH" preferences when it pauses.
 */
public class Main3Activity extends AppCompatActivity implements ColorPickerDialogListener,
        PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener {

    /**
     * onPause and onColorSelected read and write these instances' fields directly, so values reach
     * the preferences only if these are the fragments the pager shows.
     */
    final PositionFragment positionFragment = new PositionFragment();
    final VisualFragment visualFragment = new VisualFragment();
    final FeatureFragment featureFragment = new FeatureFragment();
    final ProFragment proFragment = new ProFragment();

    /**
     * Null until upgradeToPro runs; the billing callbacks below dereference it, so they rely on a
     * connection having been started there.
     */
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        proFragment.setActivity(this);
        // The lockscreen settings button and push messages use the "TEST" channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) MainActivity.createNotificationChannel(this);

        // All four pages stay loaded, so every field holds its stored value when it is saved.
        ViewPager pager = findViewById(R.id.pager);
        pager.setOffscreenPageLimit(3);
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older fragment contract: every loaded page is
        // resumed, and visibility is reported through setUserVisibleHint instead of only the
        // current page reaching RESUMED.
        pager.setAdapter(new Main3ActivityPagerAdapter(this, getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT));
        TabLayout tabs = findViewById(R.id.tabs);
        // The two listeners link tabs and pager both ways: swiping moves the tab indicator, and
        // tapping a tab changes the page.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));

        SharedPreferences sPrefs = getSharedPreferences("NOTCH", MODE_PRIVATE);
        // getInt defaults to 0, so when no version is stored any positive version code counts as
        // newer. Example: installed code 1 and nothing stored gives 1 > 0, and the intro opens.
        if (MainActivity.getAppVersionCode(this) > sPrefs.getInt("oldVersion", 0))
            startActivity(new Intent(this, StartActivity.class));
        // Written on every start, not only after the intro. The intro therefore opens once per
        // version change, and a second start with the same code opens nothing.
        sPrefs.edit().putInt("oldVersion", MainActivity.getAppVersionCode(this)).apply();
    }

    @Override
    protected void onPause() {
        // The fragments pause first; PositionFragment copies its text fields into its fields then.
        super.onPause();
        // One editor collects every page, so a single apply() writes them all together.
        SharedPreferences.Editor editor = getSharedPreferences("NOTCH", MODE_PRIVATE).edit();
        // A page whose view was never created, or has been destroyed, is skipped. Its keys keep
        // their stored values instead of being overwritten by the fragment's field defaults.
        if (positionFragment.getView() != null) {
            editor.putInt("x", positionFragment.xPosition)
                    .putInt("y", positionFragment.yPosition)
                    .putInt("size", positionFragment.iconSize)
                    .putInt("number", positionFragment.iconNumber)
                    .putBoolean("align_vert", positionFragment.alignVertical)
                    .putInt("x_hor", positionFragment.xHorizontal)
                    .putInt("y_hor", positionFragment.yHorizontal)
                    .putInt("right_pad", positionFragment.rightPadding)
                    .putBoolean("right_align", positionFragment.rightAlign);
        }
        if (visualFragment.getView() != null) {
            editor.putInt("color", visualFragment.iconColor)
                    .putInt("backtype", visualFragment.backType)
                    .putInt("backcolor", visualFragment.backColor)
                    .putBoolean("adaptive", visualFragment.adaptive)
                    .putBoolean("backnatural", visualFragment.backNatural)
                    .putBoolean("fullHide", visualFragment.fullscreen)
                    .putBoolean("collapse", visualFragment.collapse)
                    .putBoolean("gestures", visualFragment.gestures);
        }
        if (featureFragment.getView() != null) {
            editor.putBoolean("useRight", featureFragment.useRight)
                    .putBoolean("useSystem", featureFragment.useSystemIcons)
                    .putBoolean("hotspot", featureFragment.hotspot)
                    .putBoolean("wifi", featureFragment.wifi)
                    .putBoolean("gps", featureFragment.gps)
                    .putBoolean("vpn", featureFragment.vpn)
                    .putBoolean("dnd", featureFragment.dnd)
                    .putBoolean("bluetooth", featureFragment.bluetooth)
                    .putBoolean("use_hor", featureFragment.useHorizontal)
                    .putBoolean("lockscreen", featureFragment.lockscreen)
                    .putBoolean("led", featureFragment.led);
        }
        // apply() updates the in-memory preferences at once and writes to disk later, so reads in
        // this process see the new values right away.
        editor.apply();

        // Restarted so that it reloads the preferences.
        try {
            // From Android 8 on, startService throws IllegalStateException while the app counts as
            // background. A pause can happen then, so the failure is only logged, and the values
            // saved above remain.
            startService(new Intent(getBaseContext(), NotificationService.class));
        } catch (IllegalStateException e) {
            Util.writeLog("IMPOSSIBILE AVVIARE SERVIZIO: activity in background", this);
        }
    }

    /*
     * Colours: VisualFragment opens the dialog with id 100 for the icons and 200 for the background.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        // Any other id leaves both colours unchanged but still reapplies the filters.
        if (dialogId == 100) visualFragment.iconColor = color;
        else if (dialogId == 200) visualFragment.backColor = color;
        // Tints the swatches at once so the page shows the pick; the colour itself reaches the
        // preferences only at the next onPause.
        visualFragment.applyColorFilters();
    }

    /**
     * Dismissing without a pick needs no action; the fields keep their previous colours.
     */
    @Override
    public void onDialogDismissed(int dialogId) {
    }

    /*
     * Pro: the same in-app item as MainActivity's donation.
     */
    void upgradeToPro() {
        // Each call builds and connects a new client. Its results come back to
        // onBillingSetupFinished or onBillingServiceDisconnected on this activity.
        billingClient = BillingClient.newBuilder(this).setListener(this).build();
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        // A failed setup passes its own code to onPurchasesUpdated with a null list, so the user
        // sees the matching Snackbar and nothing is stored.
        if (responseCode != BillingClient.BillingResponse.OK) {
            onPurchasesUpdated(responseCode, null);
            return;
        }
        // The item's details must be fetched first, because the flow parameters are built from a
        // SkuDetails object, not from the id.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList("2e")).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, this);
    }

    @Override
    public void onBillingServiceDisconnected() {
        // A dropped connection is mapped to ITEM_UNAVAILABLE, which onPurchasesUpdated shows as
        // the failure message.
        onPurchasesUpdated(BillingClient.BillingResponse.ITEM_UNAVAILABLE, null);
    }

    @Override
    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
        // The flow starts for the first entry whose id matches, then returns. An error code, a
        // null list or a list without the item all fall through to the failure report below.
        if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
            for (SkuDetails details : skuDetailsList) {
                if (details.getSku().equals("2e")) {
                    billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(details).build());
                    return;
                }
            }
        }
        onPurchasesUpdated(BillingClient.BillingResponse.ITEM_UNAVAILABLE, null);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        int message = R.string.purchase_failed;
        // An OK code with a null list counts as a failure, while an empty but non-null list still
        // records pro.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            getSharedPreferences("NOTCH", MODE_PRIVATE).edit().putInt("pro", 123).apply();
            message = R.string.purchase_thanks;
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            message = R.string.purchase_canceled;
        }
        // Snackbar walks up from the pager to find a parent it can attach to, so the pager must be
        // in this activity's layout.
        Snackbar.make(findViewById(R.id.pager), message, Snackbar.LENGTH_LONG).show();
    }

    /*
     * Menu, as in MainActivity
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item opens its screen and returns true; any other id returns false without
        // opening anything.
        if (item.getItemId() == R.id.check_permissions) {
            startActivity(new Intent(this, StartActivity.class));
        } else if (item.getItemId() == R.id.credits) {
            startActivity(new Intent(this, Credits.class));
        } else if (item.getItemId() == R.id.privacy) {
            showPrivacy();
        } else if (item.getItemId() == R.id.faq) {
            startActivity(new Intent(this, FAQ.class));
        } else {
            return false;
        }
        return true;
    }

    private void showPrivacy() {
        // The page starts loading before the dialog is built, so it may still be loading when the
        // dialog appears.
        WebView wv = new WebView(this);
        wv.loadUrl("http://privacy.example/NotchTest/privacy_policy.html");
        new AlertDialog.Builder(this)
                .setTitle("Privacy Policy")
                .setView(wv)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the OK button records consent. Cancelling the dialog in any other
                        // way leaves "privacyShown" unset.
                        getSharedPreferences("NOTCH", MODE_PRIVATE).edit().putBoolean("privacyShown", true).apply();
                    }
                })
                .show();
    }
}
