/*
 * Opens the credits screen and checks two things: every credit line is a tappable text with
 * exactly one link, and the up action finishes the activity.
 */
package solnerel.andrea.notchtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditsTest {

    @Test
    public void showsTheCreditsWithWorkingLinksAndUpCloses() {
        Credits credits = Robolectric.setupActivity(Credits.class);
        // Each view needs LinkMovementMethod, without which its URLSpan would not react to taps,
        // and exactly one URLSpan over its whole text.
        for (int id : new int[]{R.id.ibolali, R.id.xda, R.id.jaredrummler, R.id.appintro, R.id.gifImage, R.id.navigation}) {
            TextView text = credits.findViewById(id);
            assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
            Spanned spanned = (Spanned) text.getText();
            assertEquals(1, spanned.getSpans(0, spanned.length(), URLSpan.class).length);
        }
        // onSupportNavigateUp must report that it handled the event and also close the screen.
        assertTrue(credits.onSupportNavigateUp());
        assertTrue(credits.isFinishing());
    }
}
