/*
 * Shows a screen with a fixed background color and three animated GIFs taken from raw resources.
 * Each GIF is read fully into a byte array in 1024-byte chunks, handed to its GifImageView and
 * started. The three loads run in order inside one try block, so an error stops the remaining ones
 * but the view is still returned.
 */
package solnerel.andrea.notchtest;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.felipecsl.gifimageview.library.GifImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class CleanAppsFragment  extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clean_apps,container,false);
        ConstraintLayout constraintLayout=view.findViewById(R.id.backClean);
        constraintLayout.setBackgroundColor(Color.parseColor("#c6b3f7"));

        try {
            GifImageView bad = view.findViewById(R.id.bad);
            GifImageView good1 = view.findViewById(R.id.good1);
            GifImageView good2 = view.findViewById(R.id.good2);
            // All three streams are opened up front, so a missing resource throws here, before any
            // GIF is shown.
            InputStream gif1 = getResources().openRawResource(R.raw.bad);
            InputStream gif2 = getResources().openRawResource(R.raw.good1);
            InputStream gif3 = getResources().openRawResource(R.raw.good2);

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int nRead;
            byte[] data = new byte[1024];
            // read returns -1 at the end of the stream; each pass writes only the nRead bytes
            // actually filled.
            while ((nRead = gif1.read(data)) != -1) {
                buffer.write(data, 0, nRead);
            }

            bad.setBytes(buffer.toByteArray());
            bad.startAnimation();

            gif1.close();

            // A fresh buffer is needed for each GIF, otherwise the next array would also hold the
            // previous file's bytes.
            buffer = new ByteArrayOutputStream();

            data = new byte[1024];
            while ((nRead = gif2.read(data)) != -1) {
                buffer.write(data, 0, nRead);
            }

            good1.setBytes(buffer.toByteArray());
            good1.startAnimation();

            gif2.close();

            buffer = new ByteArrayOutputStream();

            data = new byte[1024];
            while ((nRead = gif3.read(data)) != -1) {
                buffer.write(data, 0, nRead);
            }

            good2.setBytes(buffer.toByteArray());
            good2.startAnimation();

            gif3.close();


        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
