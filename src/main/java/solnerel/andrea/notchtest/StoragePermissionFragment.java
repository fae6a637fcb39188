/*
 * Provides an intro slide that asks for storage access: its button requests read and write
 * permission, and the slide lets the user move on only once read permission is granted. setContent
 * sets the color and text before the view is built, and onSaveInstanceState and onCreateView carry
 * them across recreation.
 */
package solnerel.andrea.notchtest;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.ISlidePolicy;

public class StoragePermissionFragment extends Fragment implements ISlidePolicy {
    private int backgroundColor;
    private String text;

    /**
     * Granted means read access only; this result decides both the button action and whether the
     * slide can be left.
     */
    final boolean hasStoragePermission() {

        int storagePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

        return storagePermission == PackageManager.PERMISSION_GRANTED;
    }

    final void requestStoragePermission() {
        // Show a rationale toast when the system suggests it, then request the permissions
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(getContext(), "Need to read external storage." , Toast.LENGTH_LONG).show();
            // Both permissions go out in one request under code 583, which
            // onRequestPermissionsResult matches; the system shows its dialog and answers later.
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    583);
        } else {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    583);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 583) {
            // grantResults follows the order of the request, so index 0 is WRITE_EXTERNAL_STORAGE;
            // an empty array means the request was cancelled, and both cases show the toast.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(),
                        "Storage Permission Necessary.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    void setContent(int backgroundColor,int drawableRes, String text) {
        this.backgroundColor = backgroundColor;
        this.text = text;
    }

    /**
     * The intro library keeps the user on this slide while this returns false, that is until read
     * access is granted.
     */
    @Override
    public boolean isPolicyRespected() {
        return hasStoragePermission();
    }

    @Override
    public void onUserIllegallyRequestedNextPage() {

    }

    /**
     * Keeps the content for a slide that the system restores after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("backgroundColor", backgroundColor);
        outState.putString("text", text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A slide restored by the system takes its content from its saved state.
        if (savedInstanceState != null) setContent(savedInstanceState.getInt("backgroundColor"), 0,
                savedInstanceState.getString("text"));
        View v = inflater.inflate(R.layout.permisssion_fragment, container, false);

        ((ConstraintLayout) v.findViewById(R.id.constraintPermission)).setBackgroundColor(backgroundColor);

        ((TextView) v.findViewById(R.id.permission_text)).setText(text);

        ((Button) v.findViewById(R.id.permission_button)).setOnClickListener(new StoragePermissionClickListener(this));

        return v;
    }

}
