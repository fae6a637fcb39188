/*
 * AppIntro slide that asks for the draw-over-other-apps permission: it shows a configured colour,
 * text and animated GIF, and its button opens the system overlay permission page for this app.
 * isPolicyRespected holds the user on the slide until Settings.canDrawOverlays reports the
 * permission. configure must run before the view is built, or the saved state must supply the
 * values.
 */
package solnerel.andrea.notchtest;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.felipecsl.gifimageview.library.GifImageView;
import com.github.paolorotolo.appintro.ISlidePolicy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class OverlayPermissionFragment extends Fragment implements ISlidePolicy {


    /**
     * Slide content set by configure and saved in onSaveInstanceState for a recreated fragment.
     */
    private int backgroundColor;
    private int gifResId;
    private String permissionText;

    final void openOverlaySettings() {
        // The package URI opens the overlay permission page for this app directly rather than the
        // list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * Stores the slide's content. It is applied when onCreateView next runs.
     */
    void configure(int color, int gifId, String text) {
        backgroundColor = color;
        gifResId = gifId;
        permissionText = text;
    }

    @Override
    public boolean isPolicyRespected() {
        // Re-checked each time the user tries to advance, so returning from settings with the
        // permission granted lets the slide pass.
        return Settings.canDrawOverlays(getContext());
    }

    @Override
    public void onUserIllegallyRequestedNextPage() {

    }

    /**
     * Keeps the configured content for a slide that the system restores after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("backgroundColor", backgroundColor);
        outState.putInt("gifResId", gifResId);
        outState.putString("permissionText", permissionText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the values from configure, or from the saved state of a restored slide.
        if (savedInstanceState != null) configure(savedInstanceState.getInt("backgroundColor"),
                savedInstanceState.getInt("gifResId"), savedInstanceState.getString("permissionText"));
        View v = inflater.inflate(R.layout.permisssion_fragment, container, false);
        ((ConstraintLayout) v.findViewById(R.id.constraintPermission)).setBackgroundColor(backgroundColor);
        ((TextView) v.findViewById(R.id.permission_text)).setText(permissionText);
        ((Button) v.findViewById(R.id.permission_button)).setOnClickListener(new OverlayPermissionClickListener(this));
        try {
            GifImageView gifImageView = v.findViewById(R.id.permission_overlay);
            // The whole raw GIF is read into memory because GifImageView.setBytes takes it as one
            // byte array.
            InputStream inputStream = getResources().openRawResource(gifResId);

            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];


            int len = 0;
            // Copies 1024-byte chunks until read returns -1, at end of stream.
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            gifImageView.setBytes(byteBuffer.toByteArray());
            gifImageView.startAnimation();
            inputStream.close();

            Log.d("GIFVIEW", byteBuffer.size() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    } // onCreateView

}
