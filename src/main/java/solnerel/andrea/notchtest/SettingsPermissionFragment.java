/*
 * Provides an intro slide with a configured background color, text and GIF and a button that opens
 * the system's details screen for this app. setContent must be called before the view is created;
 * onSaveInstanceState stores the three values and onCreateView restores them when the system
 * recreates the slide. The slide never blocks moving on.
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

public class SettingsPermissionFragment extends Fragment implements ISlidePolicy {
    private int backgroundColor;
    private String text;
    private int gifResId;

    /**
     * Opens the system app info page for this package, where permissions can be changed;
     * getContext must not be null, so the fragment has to be attached.
     */
    final void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    void setContent(int backgroundColor, int gifResId, String text) {
        this.backgroundColor = backgroundColor;
        this.gifResId = gifResId;
        this.text = text;
    }

    /**
     * Always true, so the intro library never holds the user on this slide and
     * onUserIllegallyRequestedNextPage has nothing to do.
     */
    @Override
    public boolean isPolicyRespected() {
        return true;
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
        outState.putString("text", text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A slide restored by the system takes its content from its saved state.
        if (savedInstanceState != null) setContent(savedInstanceState.getInt("backgroundColor"),
                savedInstanceState.getInt("gifResId"), savedInstanceState.getString("text"));
        View v = inflater.inflate(R.layout.permisssion_fragment,container,false);

        ((ConstraintLayout)v.findViewById(R.id.constraintPermission)).setBackgroundColor(backgroundColor);

        ((TextView)v.findViewById(R.id.permission_text)).setText(text);

        ((Button)v.findViewById(R.id.permission_button)).setOnClickListener(new SettingsClickListener(this));

        // The GIF is read fully into memory in 1024-byte chunks before the view gets it; a
        // gifResId that names no raw resource throws and leaves the slide without animation.
        try {
            GifImageView gif = v.findViewById(R.id.permission_overlay);
            InputStream gifInputStream = getResources().openRawResource(gifResId);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int nRead;
            byte[] data = new byte[1024];
            while ((nRead = gifInputStream.read(data)) != -1) {
                buffer.write(data, 0, nRead);
            }

            gif.setBytes(buffer.toByteArray());
            gif.startAnimation();

            gifInputStream.close();
            Log.d("GIFVIEW",""+buffer.size());
        }
        catch (Exception e){
            e.printStackTrace();
        }


        return v;
    }
}
