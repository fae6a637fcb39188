/*
 * Edits the position and icon settings: onCreateView loads saved values from the NOTCH preferences
 * into text fields and seek bars and keeps the horizontal and right-padding sections disabled.
 * enableProMode, run from onResume while active is true, unlocks those sections, fills them and
 * attaches the overlay listeners, retrying every 500 ms while it throws. onPause calls
 * saveSettings, which reads the edited widgets back into this fragment's fields.
 */
package solnerel.andrea.notchtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

public class PositionFragment extends Fragment {
    /**
     * Starts true and is never cleared here, so enableProMode runs on every resume and
     * saveSettings reads the horizontal fields.
     */
    private boolean active=true;

    private boolean firstResume=true;
    @Override
    public void onPause() {
        saveSettings();
        super.onPause();
    }

    /**
     * Working copies of the settings: filled from preferences in onCreateView, pushed into the
     * widgets there or in enableProMode, and read back from the widgets by saveSettings;
     * AlignListener also writes rightAlign.
     */
    int xPosition;
    int yPosition;
    int iconSize;
    int iconNumber;
    int xHorizontal,yHorizontal;
    boolean rightAlign;
    int rightPadding;
    boolean alignVertical;

    @Override
    public void onResume(){
        super.onResume();

        if(active){
            enableProMode();
        }
        else {
            if(!firstResume){
            }
        }
        firstResume=false;

    }

    void enableProMode(){
        active=true;
        // Any failure here, for example getView or getContext returning null before the view
        // exists or after detach, lands in the catch below and schedules another attempt.
        try {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("NOTCH", Context.MODE_PRIVATE);

            View view=getView();
            view.findViewById(R.id.horizontal_align).setForeground(null);
            setLayoutEnabled(view.findViewById(R.id.horizontal_align),true);

            view.findViewById(R.id.right).setForeground(null);
            setLayoutEnabled(view.findViewById(R.id.right),true);

            EditText x = view.findViewById(R.id.x_hor);
            EditText y = view.findViewById(R.id.y_hor);
            EditText rightPad = view.findViewById(R.id.right_pad);

            x.setText(String.valueOf(xHorizontal));
            y.setText(String.valueOf(yHorizontal));
            rightPad.setText(String.valueOf(rightPadding));

            SeekBar xBar = view.findViewById(R.id.xBar_hor);
            SeekBar yBar = view.findViewById(R.id.yBar_hor);
            SeekBar rightBar = view.findViewById(R.id.right_slider);

            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point wholeScreen=new Point();
            windowManager.getDefaultDisplay().getRealSize(wholeScreen);

            // Ranges come from the real display size in pixels, system bars included: xBar_hor is
            // capped at the screen height, yBar_hor and right_slider at its width.
            xBar.setMax(wholeScreen.y);
            yBar.setMax(wholeScreen.x);
            rightBar.setMax(wholeScreen.x);

            // Progress is set before the listeners are attached, so filling in saved values does
            // not fire them.
            xBar.setProgress(xHorizontal);
            yBar.setProgress(yHorizontal);
            rightBar.setProgress(rightPadding);

            ((RadioGroup) view.findViewById(R.id.right_align)).setOnCheckedChangeListener(new AlignListener(this));

            // Each bar gets its own listener instance; right_slider uses OverlaySeekListener,
            // which previews the overlay while dragged.
            xBar.setOnSeekBarChangeListener(new OverlaySeekBarListener(view,getContext()));
            yBar.setOnSeekBarChangeListener(new OverlaySeekBarListener(view,getContext()));
            rightBar.setOnSeekBarChangeListener(new OverlaySeekListener(view,getContext()));

            Log.d("PRO VERSION","ENABLED");
        }
        catch (Exception e){
            try {
                Log.d("SOMETHING WENT WRONG", e.getMessage());
                // The retry runs on the main thread after 500 ms and calls enableProMode again,
                // which posts yet another retry if it still fails, so attempts repeat until one
                // succeeds or posting throws.
                new Handler(Looper.getMainLooper()).postDelayed(new SetupRetry(this),500);
            }
            catch (Exception f){
                // Reached only if logging or posting the retry throws.
                Toast.makeText(getContext(),"SETUP ERROR, try to re-open this tab to enable pro.",Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_position,container,false);

        // Each default applies when its key was never stored; on a first run the fields show x 20,
        // y 60, size 32 and 7 icons.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("NOTCH", Context.MODE_PRIVATE);

        ConstraintLayout layout=view.findViewById(R.id.horizontal_align);
        // Both sections stay disabled until enableProMode runs.
        setLayoutEnabled(layout,false);

        layout=view.findViewById(R.id.right);
        setLayoutEnabled(layout,false);


        xPosition=sharedPreferences.getInt("x",20);
        yPosition=sharedPreferences.getInt("y",60);
        iconSize=sharedPreferences.getInt("size",32);
        iconNumber=sharedPreferences.getInt("number",7);

        ((EditText)view.findViewById(R.id.x)).setText(String.valueOf(xPosition));
        ((EditText)view.findViewById(R.id.y)).setText(String.valueOf(yPosition));
        ((EditText)view.findViewById(R.id.iconSize)).setText(String.valueOf(iconSize));
        ((EditText)view.findViewById(R.id.number_icon)).setText(String.valueOf(iconNumber));

        SeekBar xBar = view.findViewById(R.id.xBar);
        SeekBar yBar = view.findViewById(R.id.yBar);
        alignVertical = sharedPreferences.getBoolean("align_vert",false);

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point wholeScreen=new Point();
        // Here xBar takes the screen width and yBar the height; a 1080 x 2340 display gives maxima
        // of 1080 and 2340.
        windowManager.getDefaultDisplay().getRealSize(wholeScreen);

        xBar.setMax(wholeScreen.x);
        yBar.setMax(wholeScreen.y);

        xBar.setProgress(xPosition);
        yBar.setProgress(yPosition);

        xBar.setOnSeekBarChangeListener(new OverlayPositionListener(view,getContext()));
        yBar.setOnSeekBarChangeListener(new OverlayPositionListener(view,getContext()));

        xHorizontal=sharedPreferences.getInt("x_hor",20);
        yHorizontal=sharedPreferences.getInt("y_hor",60);
        rightPadding = sharedPreferences.getInt("right_pad",20);

        // rightAlign defaults to true, so with nothing stored the right_right button is checked
        // below.
        rightAlign=sharedPreferences.getBoolean("right_align",true);

        ((RadioButton) view.findViewById(alignVertical?R.id.align_vert_r:R.id.align_vert_l)).setChecked(true);
        ((RadioButton) view.findViewById(rightAlign?R.id.right_right:R.id.right_left)).setChecked(true);


        return view;
    }

    /**
     * An empty or non-numeric field keeps its previous value, and the other fields are still read.
     * Horizontal fields are read only while active.
     */
    void saveSettings(){
        View view =getView();
        if(view!=null) {
            // parseOr handles bad numbers itself, so this catch only sees other failures, such as
            // a missing widget or a failed cast, which stop the remaining reads.
            try {
                xPosition = parseOr(view.findViewById(R.id.x), xPosition);
                yPosition = parseOr(view.findViewById(R.id.y), yPosition);

                iconSize = parseOr(view.findViewById(R.id.iconSize), iconSize);
                iconNumber = parseOr(view.findViewById(R.id.number_icon), iconNumber);

                alignVertical = ((RadioButton) view.findViewById(R.id.align_vert_r)).isChecked();

                // While active is false the horizontal fields keep the values loaded from
                // preferences.
                if (active) {
                    xHorizontal = parseOr(view.findViewById(R.id.x_hor), xHorizontal);
                    yHorizontal = parseOr(view.findViewById(R.id.y_hor), yHorizontal);

                    rightPadding = parseOr(view.findViewById(R.id.right_pad), rightPadding);
                }


            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    private static int parseOr(EditText field, int previous) {
        try {
            // Integer.parseInt takes an optional sign and digits only: "-5" gives -5, while an
            // empty field, " 42" or "99999999999" (too large for int) throw and return previous.
            return Integer.parseInt(field.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return previous;
        }
    }

    /***
     * Enables or disables every child view contained in a ConstraintLayout
     * @param layout Layout containing View to enable/disable
     * @param enabled If False no view contained in it will be enabled
     */
    private void setLayoutEnabled(ConstraintLayout layout, boolean enabled)
    {
        // Only direct children change; views nested inside a child layout keep their own enabled
        // state.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setEnabled(enabled);
        }
    }


}
