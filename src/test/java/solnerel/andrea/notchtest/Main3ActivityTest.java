/*
 * Robolectric tests that drive Main3Activity through its real fragments and the shared "NOTCH"
 * preferences. Tests use setupActivity when only the created state matters, and an
 * ActivityController when they must call pause() to trigger the save. Most change widgets by
 * clicking them and then read the stored keys, so they cover both the fragments' listeners and the
 * key mapping in onPause. The colour, billing and dialog tests idle the main looper, because those
 * results are posted there.
 */
package solnerel.andrea.notchtest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.tabs.TabLayout;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class Main3ActivityTest {

    /**
     * Robolectric creates a new application for each test, so these preferences start empty unless
     * a test writes keys first.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("NOTCH", Context.MODE_PRIVATE);

    /**
     * Throws NullPointerException when the fragment has no view, so it is only called after setup
     * has created the pages.
     */
    private static <T extends View> T view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    @Test
    public void startsOnThePositionPage() {
        Main3Activity activity = Robolectric.setupActivity(Main3Activity.class);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // 20 is the x value the position page shows when nothing is stored.
        assertEquals("20", ((EditText) view(activity.positionFragment, R.id.x)).getText().toString());
    }

    @Test
    public void opensTheIntroOnceForEachNewVersion() {
        Main3Activity activity = Robolectric.setupActivity(Main3Activity.class);
        // The first start finds no "oldVersion", so the intro opens and this build's version code,
        // 1, is stored.
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, prefs.getInt("oldVersion", 0));

        Main3Activity again = Robolectric.setupActivity(Main3Activity.class);
        // Both starts share one application, so the second reads the stored 1 and opens nothing.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void pagesShowTheSavedPreferencesAndTabsReachThemAll() {
        // Values stored before setup must show on every page, which also proves that all four
        // pages have views after setup.
        prefs.edit().putInt("x", 33).putBoolean("right_align", false).putInt("color", Color.RED).putBoolean("collapse", false)
                .putBoolean("useRight", true).putBoolean("vpn", true).apply();
        Main3Activity activity = Robolectric.setupActivity(Main3Activity.class);

        assertEquals("33", ((EditText) view(activity.positionFragment, R.id.x)).getText().toString());
        assertEquals(R.id.right_left, ((RadioGroup) view(activity.positionFragment, R.id.right_align)).getCheckedRadioButtonId());
        ImageView swatch = view(activity.visualFragment, R.id.iconColor);
        // PorterDuffColorFilter compares colour and mode, so this checks the swatch was tinted
        // with the stored red using SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), swatch.getColorFilter());
        assertFalse(((Switch) view(activity.visualFragment, R.id.collapse)).isChecked());
        assertTrue(((Switch) view(activity.featureFragment, R.id.use_right)).isChecked());
        assertTrue(((CheckBox) view(activity.featureFragment, R.id.vpn)).isChecked());
        WebView faqs = view(activity.proFragment, R.id.faqs);
        assertEquals("http://faq.example/NotchTest/faqs.htm", shadowOf(faqs).getLastLoadedUrl());

        // Drains the intro intent from onCreate so the next read returns the screen the hide
        // button started.
        shadowOf(activity).getNextStartedActivity();
        view(activity.featureFragment, R.id.hide_button).performClick();
        assertEquals(Hide.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Going from the last tab back to the first checks that each tab moves the pager,
        // including the return to page 0.
        for (int page = 3; page >= 0; page--) {
            tabs.getTabAt(page).select();
            assertEquals(page, pager.getCurrentItem());
        }
    }

    @Test
    public void valuesChangedOnEachPageAreSavedWhenTheScreenPauses() {
        ActivityController<Main3Activity> controller = Robolectric.buildActivity(Main3Activity.class).setup();
        Main3Activity activity = controller.get();
        ((EditText) view(activity.positionFragment, R.id.x)).setText("44");
        view(activity.positionFragment, R.id.align_vert_r).performClick();
        view(activity.visualFragment, R.id.fullscreen).performClick();
        view(activity.visualFragment, R.id.circle).performClick();
        view(activity.featureFragment, R.id.wifi).performClick();
        view(activity.featureFragment, R.id.show_system).performClick();
        // Forgets services started during setup, so the check after pause() sees only the start
        // that onPause makes.
        shadowOf(app).clearStartedServices();

        // pause() runs onPause, whose super call pauses the fragments before the editor reads
        // their fields; that is how the typed 44 reaches "x".
        controller.pause();

        assertEquals(44, prefs.getInt("x", 0));
        assertTrue(prefs.getBoolean("align_vert", false));
        // One click stores "fullHide" as false, so the fullscreen switch must start checked when
        // nothing is stored.
        assertFalse(prefs.getBoolean("fullHide", true));
        // The circle background choice is stored as type 2.
        assertEquals(2, prefs.getInt("backtype", 0));
        assertTrue(prefs.getBoolean("wifi", false));
        assertTrue(prefs.getBoolean("useSystem", false));
        assertTrue(prefs.getBoolean("use_hor", false));
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aPositionFieldThatIsNoNumberKeepsItsPreviousValue() {
        prefs.edit().putInt("x", 25).putInt("y", 70).apply();
        ActivityController<Main3Activity> controller = Robolectric.buildActivity(Main3Activity.class).setup();
        Main3Activity activity = controller.get();
        ((EditText) view(activity.positionFragment, R.id.x)).setText("abc");
        ((EditText) view(activity.positionFragment, R.id.y)).setText("90");

        controller.pause();

        // "abc" is no number, so x keeps the 25 it was loaded with, while y takes the valid 90.
        assertEquals(25, prefs.getInt("x", 0));
        assertEquals(90, prefs.getInt("y", 0));
    }

    @Test
    public void pickedColoursReachTheLookPageAndThePreferences() {
        ActivityController<Main3Activity> controller = Robolectric.buildActivity(Main3Activity.class).setup();
        Main3Activity activity = controller.get();
        pickColour(activity, R.id.iconColor, Color.GREEN);
        // A second, different colour for the background checks that dialog id 200 goes to
        // backColor and not to iconColor.
        pickColour(activity, R.id.backColor, 0x800000FF);

        assertEquals(Color.GREEN, activity.visualFragment.iconColor);
        ImageView back = view(activity.visualFragment, R.id.backColor);
        assertEquals(new PorterDuffColorFilter(0x800000FF, PorterDuff.Mode.SRC_ATOP), back.getColorFilter());
        controller.pause();
        assertEquals(Color.GREEN, prefs.getInt("color", 0));
        assertEquals(0x800000FF, prefs.getInt("backcolor", 0));
    }

    /**
     * Taps the swatch to open the picker, idles so the dialog fragment is committed, sets the
     * colour and presses OK. The activity then receives the pick through onColorSelected.
     */
    private static void pickColour(Main3Activity activity, int swatch, int colour) {
        view(activity.visualFragment, swatch).performClick();
        shadowOf(getMainLooper()).idle();
        ColorPickerDialog picker = (ColorPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
        picker.onColorChanged(colour);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void theProButtonEndsUnpaidAndUnlocksNothing() {
        Main3Activity activity = Robolectric.setupActivity(Main3Activity.class);
        // No purchase completes in the test environment, so the tap must end in the failure
        // message with no pro key.
        view(activity.proFragment, R.id.button_pro).performClick();
        shadowOf(getMainLooper()).idle();

        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.purchase_failed), message.getText().toString());
        assertFalse(prefs.contains("pro"));
    }

    @Test
    public void aPaidAnswerRecordsPro() {
        Main3Activity activity = Robolectric.setupActivity(Main3Activity.class);
        // An OK code with an empty, non-null list is enough to record pro.
        activity.onPurchasesUpdated(BillingClient.BillingResponse.OK, new ArrayList<>());
        assertEquals(123, prefs.getInt("pro", 0));
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        Main3Activity activity = Robolectric.setupActivity(Main3Activity.class);
        // Drains the intro intent first so each assertOpens reads only the screen its own item
        // started.
        shadowOf(activity).getNextStartedActivity();
        assertOpens(activity, R.id.check_permissions, StartActivity.class);
        assertOpens(activity, R.id.credits, Credits.class);
        assertOpens(activity, R.id.faq, FAQ.class);

        // Privacy opens a dialog instead of an activity, so the test checks the consent key
        // written by the dialog's OK button.
        shadowOf(activity).clickMenuItem(R.id.privacy);
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(prefs.getBoolean("privacyShown", false));
    }

    private static void assertOpens(Activity activity, int item, Class<?> screen) {
        shadowOf(activity).clickMenuItem(item);
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void faqLoadsItsPage() {
        FAQ faq = Robolectric.setupActivity(FAQ.class);
        // FAQ sets a bare WebView as its content view, so the WebView is the first child of
        // android.R.id.content.
        WebView page = (WebView) ((android.view.ViewGroup) faq.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://faq.example/NotchTest/faqs.htm", shadowOf(page).getLastLoadedUrl());
    }
}
