/*
 * Robolectric tests of the app picker: the order AppComparator gives, the trimmed,
 * case-insensitive text filter of AppListAdapter, and a row checkbox that writes through to its
 * AppInfo. app() builds items whose package is "pkg." plus the label, and labels() turns any
 * result list into labels for comparison.
 */
package solnerel.andrea.notchtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    private static AppInfo app(String label, boolean selected, boolean flagged) {
        AppInfo info = new AppInfo("pkg." + label, label);
        info.selected = selected;
        info.flagged = flagged;
        return info;
    }

    /**
     * Takes List<?> so it also accepts adapter.items; each element is cast to AppInfo, so any
     * other type fails with ClassCastException.
     */
    private static List<String> labels(List<?> apps) {
        List<String> labels = new ArrayList<>();
        for (Object app : apps) labels.add(((AppInfo) app).label);
        return labels;
    }

    @Test
    public void appsSortSelectedThenFlaggedThenByLabel() {
        List<AppInfo> apps = new ArrayList<>(Arrays.asList(app("beta", false, false), app("Zoom", true, false),
                app("alarm", false, false), app("Yak", false, true), app("Clock", true, true)));
        Collections.sort(apps, new AppComparator());
        // Clock and Zoom are both selected, but only Clock is flagged, so Clock leads. Yak is
        // flagged but not selected, so it follows the selected pair. alarm and beta have neither
        // and fall back to label order.
        assertEquals(Arrays.asList("Clock", "Zoom", "Yak", "alarm", "beta"), labels(apps));
    }

    @Test
    public void theFilterMatchesTrimmedLabelsIgnoringCase() {
        AppListAdapter adapter = new AppListAdapter(new ArrayList<>(Arrays.asList(app("Gmail", false, false),
                app("Maps", false, false), app("Clock", false, false))));
        AppFilter filter = (AppFilter) adapter.getFilter();

        // " mA " is trimmed and compared without case as "ma", which appears in Gmail and Maps but
        // not in Clock.
        filter.publishResults(" mA ", filter.performFiltering(" mA "));
        assertEquals(Arrays.asList("Gmail", "Maps"), labels(adapter.items));

        // An empty query brings back every app in its original order.
        filter.publishResults("", filter.performFiltering(""));
        assertEquals(Arrays.asList("Gmail", "Maps", "Clock"), labels(adapter.items));
    }

    @Test
    public void checkingARowSelectsItsApp() {
        List<AppInfo> apps = new ArrayList<>(Arrays.asList(app("Gmail", false, false), app("Maps", false, false)));
        AppListAdapter adapter = new AppListAdapter(apps);
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        AppViewHolder holder = (AppViewHolder) adapter.onCreateViewHolder(parent, 0);
        // Binds position 1, so the asserts check that the row takes Maps rather than the first
        // app.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Maps", ((TextView) holder.itemView.findViewById(R.id.name)).getText().toString());
        assertFalse(holder.hideBox.isChecked());

        // The click toggles the box; its listener must set only the bound AppInfo, so the first
        // app stays unselected.
        holder.hideBox.performClick();
        assertTrue(apps.get(1).selected);
        assertFalse(apps.get(0).selected);
    }
}
