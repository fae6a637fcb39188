/*
 * AppIntro slide that asks for notification listener access: it shows a configured colour, text
 * and animated GIF, and its button opens the system listener settings. isPolicyRespected blocks
 * moving on until the system lists NotificationService as an enabled listener. configure must be
 * called before the view is built, or the saved state must supply the values.
 */
package solnerel.andrea.notchtest;

import android.content.ComponentName;
import android.content.Intent;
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

public class NotificationPermissionFragment extends Fragment implements ISlidePolicy {

    /**
     * Slide content set by configure and saved in onSaveInstanceState so a recreated fragment
     * shows the same thing.
     */
    private int backgroundColor;
    private int gifResId;
    private String permissionText;

    /**
     * Access is granted only if the flattened component name of NotificationService appears in the
     * secure setting. A missing setting counts as no access.
     */
    private boolean hasListenerAccess() {
        // Verifico se il listener abbia ottenuto il permesso.
        ComponentName cn = new ComponentName(getContext(), NotificationService.class);
        String flat = Settings.Secure.getString(getContext().getContentResolver(), "enabled_notification_listeners");
        // The setting is a single string holding the enabled listener components, so a substring
        // test finds this service among them.
        return flat != null && flat.contains(cn.flattenToString());
    }

    final void openNotificationSettings() {
        // The system's notification listener settings screen, opened by its action string.
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Stores the slide's content. It takes effect only when onCreateView next runs, since the view
     * reads these fields only there.
     */
    void configure(int color, int gifId, String text) {
        backgroundColor = color;
        gifResId = gifId;
        permissionText = text;
    }

    @Override
    public boolean isPolicyRespected() {
        return hasListenerAccess();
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
        // Uses the values from configure, or from the saved state of a restored slide. Without
        // either the background colour is 0 and the GIF load below fails.
        if (savedInstanceState != null) configure(savedInstanceState.getInt("backgroundColor"),
                savedInstanceState.getInt("gifResId"), savedInstanceState.getString("permissionText"));
        View v = inflater.inflate(R.layout.permisssion_fragment, container, false);
        ((ConstraintLayout) v.findViewById(R.id.constraintPermission)).setBackgroundColor(backgroundColor);
        ((TextView) v.findViewById(R.id.permission_text)).setText(permissionText);
        ((Button) v.findViewById(R.id.permission_button)).setOnClickListener(new NotificationAccessClickListener(this));
        try {
            GifImageView gifImageView = v.findViewById(R.id.permission_overlay);
            // The raw resource is copied fully into memory because GifImageView.setBytes takes the
            // whole GIF as a byte array.
            InputStream inputStream = getResources().openRawResource(gifResId);

            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];


            int len = 0;
            // Reads 1024 bytes at a time until read returns -1. Example: a 2500-byte GIF arrives
            // as 1024, 1024 and 452 bytes.
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            gifImageView.setBytes(byteBuffer.toByteArray());
            gifImageView.startAnimation();
            inputStream.close();

            Log.d("GIFVIEW", byteBuffer.size()+"");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    } // onCreateView

}
