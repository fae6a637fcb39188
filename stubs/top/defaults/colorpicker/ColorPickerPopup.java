/*
 * Stand-in for top.defaults:colorpicker's ColorPickerPopup, which is not served: a dialog with hue,
 * saturation, brightness (when enabled) and alpha (when enabled) sliders, an optional swatch and
 * hex value, that hands the picked colour to the observer on OK.
 */
package top.defaults.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows the colour choice in an AlertDialog of hue, saturation, brightness and alpha sliders, not
 * in the library's colour wheel inside a popup window. The parent view passed to show is ignored
 * here, while the library shows its popup over that view. Sliders that are turned off are still
 * built and still feed the result, so with alpha off the colour comes out fully opaque.
 */
public class ColorPickerPopup {

    public interface ColorPickerObserver {
        void onColorPicked(int color);
    }

    private final Context context;
    private final int initialColor;
    private final boolean enableBrightness;
    private final boolean enableAlpha;
    private final String okTitle;
    private final String cancelTitle;
    private final boolean showIndicator;
    private final boolean showValue;

    private ColorPickerPopup(Builder builder) {
        context = builder.context;
        initialColor = builder.initialColor;
        enableBrightness = builder.enableBrightness;
        enableAlpha = builder.enableAlpha;
        okTitle = builder.okTitle;
        cancelTitle = builder.cancelTitle;
        showIndicator = builder.showIndicator;
        showValue = builder.showValue;
    }

    public void show(View parent, final ColorPickerObserver observer) {
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final View indicator = new View(context);
        final TextView value = new TextView(context);
        final SeekBar hue = slider(layout, 359, (int) hsv[0], true);
        final SeekBar saturation = slider(layout, 100, Math.round(hsv[1] * 100), true);
        final SeekBar brightness = slider(layout, 100, Math.round(hsv[2] * 100), enableBrightness);
        final SeekBar alpha = slider(layout, 255, enableAlpha ? Color.alpha(initialColor) : 255, enableAlpha);
        if (showIndicator) layout.addView(indicator, LinearLayout.LayoutParams.MATCH_PARENT, 96);
        if (showValue) layout.addView(value);

        final SeekBar.OnSeekBarChangeListener update = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int color = color(hue, saturation, brightness, alpha);
                indicator.setBackgroundColor(color);
                value.setText(String.format("#%08X", color));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (SeekBar bar : new SeekBar[]{hue, saturation, brightness, alpha}) bar.setOnSeekBarChangeListener(update);
        update.onProgressChanged(hue, hue.getProgress(), false);

        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(okTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        observer.onColorPicked(color(hue, saturation, brightness, alpha));
                    }
                })
                .setNegativeButton(cancelTitle, null)
                .show();
    }

    private SeekBar slider(LinearLayout layout, int max, int progress, boolean shown) {
        SeekBar bar = new SeekBar(context);
        bar.setMax(max);
        bar.setProgress(progress);
        if (shown) layout.addView(bar);
        return bar;
    }

    private static int color(SeekBar hue, SeekBar saturation, SeekBar brightness, SeekBar alpha) {
        return Color.HSVToColor(alpha.getProgress(), new float[]{hue.getProgress(),
                saturation.getProgress() / 100f, brightness.getProgress() / 100f});
    }

    public static class Builder {
        private final Context context;
        private int initialColor = Color.MAGENTA;
        private boolean enableBrightness = true;
        private boolean enableAlpha = false;
        private String okTitle = "OK";
        private String cancelTitle = "Cancel";
        private boolean showIndicator = true;
        private boolean showValue = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initialColor(int color) {
            initialColor = color;
            return this;
        }

        public Builder enableBrightness(boolean enable) {
            enableBrightness = enable;
            return this;
        }

        public Builder enableAlpha(boolean enable) {
            enableAlpha = enable;
            return this;
        }

        public Builder okTitle(String title) {
            okTitle = title;
            return this;
        }

        public Builder cancelTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder showIndicator(boolean show) {
            showIndicator = show;
            return this;
        }

        public Builder showValue(boolean show) {
            showValue = show;
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }
}
