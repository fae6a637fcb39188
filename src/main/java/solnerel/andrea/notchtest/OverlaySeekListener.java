/*
 * Shows a live preview while the user drags a seek bar: touching it adds a small black text
 * overlay window, moving it repositions the overlay from the right_slider and yBar values, and
 * releasing removes it. overlayView and overlayParams are created by onStartTrackingTouch and used
 * by the other two callbacks, so the calls must come in start, change, stop order.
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

class OverlaySeekListener implements SeekBar.OnSeekBarChangeListener {
    private View overlayView;
    private WindowManager.LayoutParams overlayParams;
    private View sourceView;
    private Context context;

    OverlaySeekListener(View sourceView, Context context) {
        this.sourceView=sourceView;
        this.context=context;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try{
            try {
                SeekBar x = sourceView.findViewById(R.id.right_slider);
                SeekBar y = sourceView.findViewById(R.id.yBar);
                // Both offsets are read from the two named bars rather than from the progress
                // argument, and the horizontal one is mirrored into the right_pad field so typed
                // and dragged values agree.
                overlayParams.x = x.getProgress();
                overlayParams.y = y.getProgress();
                ((EditText)sourceView.findViewById(R.id.right_pad)).setText(String.valueOf(x.getProgress()));
                windowManager.updateViewLayout(overlayView, overlayParams);

            } catch (NullPointerException e) {
                String message;
                // A progress change before any touch leaves overlayParams null, so the first
                // assignment throws; the message tells that case apart from a missing view.
                if (overlayParams != null) {
                    message = "SETTING PROGRESS ERROR, params:" + overlayParams.toString();
                } else {
                    message = "PARAMS NOT SET, MAYBE STARTING";
                }
                NotchHelper.appendLog(message, context);
            }
        }
        catch (Exception e){
            // Other failures, such as updating an overlay that was never added or was already
            // removed, end up here and are only logged.
            NotchHelper.appendLog("IMPOSSIBLE TO UPDATE VALUES: "+e.getMessage(),context);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        RadioButton right = sourceView.findViewById(R.id.right_right);

        // Overlay windows of this type need the draw-over-other-apps permission; NOT_FOCUSABLE and
        // NOT_TOUCHABLE let input pass to whatever is below, and LAYOUT_IN_SCREEN places the
        // window against the whole screen.
        overlayParams =new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                PixelFormat.TRANSLUCENT
        );
        // With END gravity x counts from the right edge: progress 100 with right_right checked
        // puts the overlay 100 px in from the right edge.
        overlayParams.gravity = right.isChecked()?Gravity.END|Gravity.TOP:Gravity.START|Gravity.TOP;
        SeekBar x=sourceView.findViewById(R.id.right_slider);
        SeekBar y=sourceView.findViewById(R.id.yBar);
        overlayParams.x=x.getProgress();
        overlayParams.y=y.getProgress();

        overlayView= new TextView(context);
        ((TextView)overlayView).setText(context.getResources().getString(R.string.test));
        ((TextView)overlayView).setTextColor(Color.WHITE);
        overlayView.setBackgroundColor(Color.BLACK);

        // If addView fails, for example without the overlay permission, the error is logged, and
        // the later updates and removal fail and are caught.
        if(windowManager!=null) {
            try {
                windowManager.addView(overlayView, overlayParams);
            } catch (Exception e) {
                NotchHelper.appendLog("ERRORE OVERLAY" + e.getMessage(), context);
            }
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try{
            // removeViewImmediate detaches the overlay at once; the next touch builds a new
            // TextView.
            windowManager.removeViewImmediate(overlayView);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
