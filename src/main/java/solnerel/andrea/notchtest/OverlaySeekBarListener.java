/*
 * Shows a temporary black test label as a system overlay while a SeekBar is being dragged and
 * moves it to the values of the two position bars. Start of tracking adds the overlay, each
 * progress change repositions it and copies both values into the text fields, and end of tracking
 * removes it. layoutParams and overlayView exist only after the first touch starts, so calls in
 * any other order just log.
 */
package solnerel.andrea.notchtest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

class OverlaySeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * anchorView holds the bars and text fields; overlayView is the label added to the window
     * during a drag.
     */
    private View anchorView, overlayView;
    private Context context;
    /**
     * Null until the first drag starts; onProgressChanged relies on that null to log instead of
     * updating.
     */
    private WindowManager.LayoutParams layoutParams;

    OverlaySeekBarListener(View anchorView, Context context) {
        this.anchorView = anchorView;
        this.context = context;
    }

    /**
     * Fires for every progress change, including ones not made by the user. The fromUser flag is
     * not checked.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        try {
            try {
                SeekBar xBar = anchorView.findViewById(R.id.xBar_hor);
                SeekBar yBar = anchorView.findViewById(R.id.yBar_hor);


                // The bars are swapped on purpose to match the 90-degree rotated label: xBar
                // drives the vertical offset and yBar the horizontal one. Example: xBar 40 and
                // yBar 15 give y = 40 and x = 15.
                layoutParams.y = xBar.getProgress();
                layoutParams.x = yBar.getProgress();

                EditText xText = anchorView.findViewById(R.id.x_hor);
                EditText yText = anchorView.findViewById(R.id.y_hor);

                xText.setText(String.valueOf(xBar.getProgress()));
                yText.setText(String.valueOf(yBar.getProgress()));

                // Moves the overlay added in onStartTrackingTouch to the new offsets.
                windowManager.updateViewLayout(overlayView, layoutParams);
            } catch (NullPointerException e) {
                // A NullPointerException before any drag means layoutParams is still unset;
                // otherwise the current params are logged for inspection.
                if (layoutParams!=null) NotchHelper.appendLog("SETTING PROGRESS ERROR, params:" + layoutParams.toString(),context);
                else NotchHelper.appendLog("PARAMS NOT SET, MAYBE STARTING",context);
            }

        } catch (Exception e) {
            NotchHelper.appendLog("IMPOSSIBLE TO UPDATE VALUES: " + e.getMessage(),context);
        }

    }

    /**
     * Builds the overlay window parameters and adds the label at the bars' current position.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The window neither takes focus nor receives touches, so the drag on the SeekBar
        // underneath keeps working. TYPE_APPLICATION_OVERLAY needs the overlay permission.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR, PixelFormat.TRANSLUCENT);
        // With END and TOP gravity, x counts from the right edge and y from the top: x = 15 puts
        // the label 15 pixels in from the right.
        layoutParams.gravity = Gravity.END | Gravity.TOP;

        SeekBar xBar = anchorView.findViewById(R.id.xBar_hor);
        SeekBar yBar = anchorView.findViewById(R.id.yBar_hor);


        layoutParams.y = xBar.getProgress();
        layoutParams.x = yBar.getProgress();

        overlayView = new TextView(context);
        // Rotated to read vertically, which is why x and y come from the swapped bars.
        overlayView.setRotation(90);
        ((TextView) overlayView).setText(context.getResources().getString(R.string.test));
        ((TextView) overlayView).setTextColor(Color.WHITE);
        overlayView.setBackgroundColor(Color.BLACK);
        if (windowManager!=null) {
            try {
                // A failure here, for example without the overlay permission, is logged and the
                // drag goes on with no overlay.
                windowManager.addView(overlayView, layoutParams);

            } catch (Exception e) {
                NotchHelper.appendLog("ERRORE OVERLAY" + e.getMessage(),context);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Removes the label at once when the finger lifts. If it was never added, the
            // exception is only printed.
            windowManager.removeViewImmediate(overlayView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
