/*
 * Shows the icon and background appearance settings and keeps them in fields that the listener
 * classes update. onCreateView loads every value from the NOTCH shared preferences with defaults,
 * sets each view to match, and only then attaches the change listeners, so restoring values does
 * not fire them. onResume reloads the gestures flag and calls setupViews, which enables the shape
 * and switch controls, clears foreground drawables and wires the color and collapse click
 * listeners. This class only reads the preferences; it never writes its fields back to them.
 */
package solnerel.andrea.notchtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

public class VisualFragment extends Fragment {

    /**
     * ARGB ints; onCreateView's defaults are opaque white for the icons and opaque black for the
     * background.
     */
    int iconColor;
    int backColor;
    /**
     * Shape code 0 to 4 as mapped in ShapeClickListener; the stored default 2 selects circle, and
     * any value outside 1 to 4 shows none.
     */
    int backType;
    boolean adaptive;
    boolean fullscreen;
    boolean backNatural;
    /**
     * The one shape button currently checked, set in onCreateView and replaced by
     * ShapeClickListener.
     */
    RadioButton selectedShape;
    boolean collapse;
    boolean gestures;
    boolean notchEnabled;

    private boolean viewReady = true;

    /**
     * Both pickers start from the current color field and differ only in the alpha slider
     * and the dialog id.
     */
    final void pickBackColor() {
        ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
        builder.setColor(backColor);
        builder.setShowAlphaSlider(true);
        builder.setAllowCustom(true);
        builder.setAllowPresets(true);
        // Id 200 tells this dialog's result apart from the icon picker's 100.
        builder.setDialogId(200);
        builder.show(getActivity());
    }

    final void pickIconColor() {
        ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
        builder.setColor(iconColor);
        builder.setShowAlphaSlider(false);
        builder.setAllowCustom(true);
        builder.setAllowPresets(true);
        builder.setDialogId(100);
        builder.show(getActivity());
    }

    void setupViews() {
        viewReady = true;
        // Everything runs inside one catch, so if getView() is still null or a view id is missing,
        // the steps after the failure are skipped and only a debug line is logged.
        try {
            View rootView = getView();

            ImageView iconColorImage = rootView.findViewById(R.id.iconColor);
            iconColorImage.setForeground(null);
            iconColorImage.setOnClickListener(new IconColorClickListener(this));

            ImageView backColorImage = rootView.findViewById(R.id.backColor);
            backColorImage.setForeground(null);
            backColorImage.setOnClickListener(new BackColorClickListener(this));

            RadioButton square = rootView.findViewById(R.id.square);
            RadioButton squircle = rootView.findViewById(R.id.squircle);
            RadioButton outline = rootView.findViewById(R.id.outline);
            square.setForeground(null);
            square.setEnabled(true);
            squircle.setForeground(null);
            squircle.setEnabled(true);
            outline.setForeground(null);
            outline.setEnabled(true);

            Switch adaptiveButton = rootView.findViewById(R.id.natural);
            adaptiveButton.setEnabled(true);
            adaptiveButton.setForeground(null);

            Switch backNaturalButton = rootView.findViewById(R.id.backOriginal);
            backNaturalButton.setEnabled(true);
            backNaturalButton.setForeground(null);

            // Collapse uses a click listener rather than a checked-change one, so setting its
            // state from the field here does not write back; only user taps update the flag.
            Switch collapseButton = rootView.findViewById(R.id.collapse);
            collapseButton.setChecked(collapse);
            collapseButton.setForeground(null);
            collapseButton.setOnClickListener(new CollapseClickListener(this, collapseButton));
        } catch (Exception e) {
            Log.d("VIEW", "NOT INSTANTIATED");
        }
    }

    void applyColorFilters() {
        // Unlike setupViews there is no guard, so this must run only while the fragment's view
        // exists; it retints both swatches from the current color fields.
        View rootView = getView();

        ImageView iconColorImage = rootView.findViewById(R.id.iconColor);
        iconColorImage.setColorFilter(iconColor);

        ImageView backColorImage = rootView.findViewById(R.id.backColor);
        backColorImage.setColorFilter(backColor);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visual, container, false);
        SharedPreferences sharedPref = getContext().getSharedPreferences(
                "NOTCH", Context.MODE_PRIVATE);
        // Defaults apply on first run: white icons, circle shape, black background, fullscreen and
        // collapse on, the rest off; fullscreen is stored under fullHide.
        iconColor = sharedPref.getInt("color", Color.WHITE);
        backType = sharedPref.getInt("backtype", 2);
        backColor = sharedPref.getInt("backcolor", Color.BLACK);
        adaptive = sharedPref.getBoolean("adaptive", false);
        backNatural = sharedPref.getBoolean("backnatural", false);
        fullscreen = sharedPref.getBoolean("fullHide", true);
        collapse = sharedPref.getBoolean("collapse", true);
        gestures = sharedPref.getBoolean("gestures", false);

        final RadioGroup navType = view.findViewById(R.id.navType);
        // Checked before the listener is attached at the end, so restoring the saved choice does
        // not go through NavTypeListener.
        navType.check(gestures ? R.id.gestures : R.id.buttons);


        final ImageView ivIconColor = view.findViewById(R.id.iconColor);
        final ImageView ivBackColor = view.findViewById(R.id.backColor);

        ivIconColor.setColorFilter(iconColor);

        ivBackColor.setColorFilter(backColor);

        final RadioButton none = view.findViewById(R.id.none);
        final RadioButton circle = view.findViewById(R.id.circle);
        final RadioButton square = view.findViewById(R.id.square);
        final RadioButton squircle = view.findViewById(R.id.squircle);
        final RadioButton outline = view.findViewById(R.id.outline);

        final ShapeClickListener shapeClickListener = new ShapeClickListener(this);
        none.setOnClickListener(shapeClickListener);
        circle.setOnClickListener(shapeClickListener);
        square.setOnClickListener(shapeClickListener);
        squircle.setOnClickListener(shapeClickListener);
        outline.setOnClickListener(shapeClickListener);
        // Restores the saved shape; for example backType 3 checks square and makes it
        // selectedShape, while 0 or any unknown code falls to none.
        switch (backType) {
            case 1:
                outline.setChecked(true);
                selectedShape = outline;
                break;
            case 2:
                circle.setChecked(true);
                selectedShape = circle;
                break;
            case 3:
                square.setChecked(true);
                selectedShape = square;
                break;
            case 4:
                squircle.setChecked(true);
                selectedShape = squircle;
                break;
            default:
                none.setChecked(true);
                selectedShape = none;
                break;
        }

        Switch adaptiveButton = view.findViewById(R.id.natural);
        // Each switch is set before its listener is attached, so restoring it leaves the field
        // untouched.
        adaptiveButton.setChecked(adaptive);
        adaptiveButton.setOnCheckedChangeListener(new AdaptiveCheckListener(this));

        Switch backNaturalButton = view.findViewById(R.id.backOriginal);
        backNaturalButton.setChecked(backNatural);
        backNaturalButton.setOnCheckedChangeListener(new BackNaturalCheckListener(this));

        Switch fullscreenButton = view.findViewById(R.id.fullscreen);
        fullscreenButton.setChecked(fullscreen);
        fullscreenButton.setOnCheckedChangeListener(new FullscreenCheckListener(this));

        navType.setOnCheckedChangeListener(new NavTypeListener(this));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPref = getContext().getSharedPreferences("NOTCH", Context.MODE_PRIVATE);
        // Only gestures is reloaded here; navType's listener is attached by now, so the check
        // below sets the same value on the field again.
        gestures = sharedPref.getBoolean("gestures", false);

        final RadioGroup navType = getView().findViewById(R.id.navType);
        navType.check(gestures ? R.id.gestures : R.id.buttons);

        // setOnClickListener replaces the listeners wired on the previous resume.
        setupViews();
    }
}
