/*
 * Shows a black test label as a system overlay while a seek bar is dragged and moves it to the
 * values of the x and y bars. onStartTrackingTouch builds the params and the label and adds them
 * to the window. onProgressChanged copies both bar values into the params and the x and y text
 * fields and relayouts. onStopTrackingTouch removes the label. The params and overlayView fields
 * are shared, so a drag must start before progress changes can move anything.
 */
package solnerel.andrea.notchtest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

class OverlayPositionListener implements SeekBar.OnSeekBarChangeListener {

    private View rootView;
    private View overlayView;
    private WindowManager.LayoutParams params;
    private Context context;


    OverlayPositionListener(View rootView, Context context) {
        this.rootView = rootView;
        this.context = context;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        // Both bars are read whichever one fired. Before any drag params is null, and the caught
        // NullPointerException logs that params are not set; other failures, such as relayouting a
        // label already removed, reach the outer catch.
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try {
            try {
                SeekBar xSeekBar = rootView.findViewById(R.id.xBar);
                SeekBar ySeekBar = rootView.findViewById(R.id.yBar);
                params.x = xSeekBar.getProgress();
                params.y = ySeekBar.getProgress();
                EditText xText = rootView.findViewById(R.id.x);
                EditText yText = rootView.findViewById(R.id.y);
                xText.setText(String.valueOf(xSeekBar.getProgress()));
                yText.setText(String.valueOf(ySeekBar.getProgress()));
                windowManager.updateViewLayout(overlayView, params);
            } catch (NullPointerException e) {
                NotchHelper.appendLog(params != null ? "SETTING PROGRESS ERROR, params:" + params.toString() : "PARAMS NOT SET, MAYBE STARTING", context);
            }
        } catch (Exception e) {
            NotchHelper.appendLog("IMPOSSIBLE TO UPDATE VALUES: " + e.getMessage(), context);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            final RadioButton rightGravityR = rootView.findViewById(R.id.align_vert_r);

                // Not focusable or touchable, so the overlay never takes the drag's input; the
                // overlay window type needs Android O and overlay permission, and a failed add is
                // only logged.
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        (WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE),
                        PixelFormat.TRANSLUCENT);
                // Right alignment gives TOP|END, so x counts from the right edge: x = 40 puts the
                // label 40 px in from the right.
                params.gravity = rightGravityR.isChecked() ? Gravity.TOP | Gravity.END : Gravity.TOP | Gravity.START;

                SeekBar xSeekBar = rootView.findViewById(R.id.xBar);
                SeekBar ySeekBar = rootView.findViewById(R.id.yBar);
                params.x = xSeekBar.getProgress();
                params.y = ySeekBar.getProgress();
                overlayView = new TextView(context);
                ((TextView) overlayView).setText(context.getResources().getString(R.string.test));
                ((TextView) overlayView).setTextColor(Color.WHITE);
                overlayView.setBackgroundColor(Color.BLACK);

                if (windowManager != null) {
                    try {
                        windowManager.addView(overlayView, params);
                    } catch (Exception e) {
                        NotchHelper.appendLog("ERRORE OVERLAY" + e.getMessage(), context);
                    }
                }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(overlayView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
