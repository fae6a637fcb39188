package solnerel.andrea.notchtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Main3ActivityTest {

    @Test
    public void startsOnThePositionPage() {
        Main3Activity activity = Robolectric.setupActivity(Main3Activity.class);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        EditText x = activity.firstFragment.getView().findViewById(R.id.x);
        assertEquals("20", x.getText().toString());
    }
}
