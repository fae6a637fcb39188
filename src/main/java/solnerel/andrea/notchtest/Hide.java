/*
 * Activity listing installed apps so the user can tick some, with a search box that filters the
 * list. onCreate reads the saved selection from shared preferences into selectedPackages and shows
 * a refresh spinner. It then posts two loads to the main thread: a quick one of up to 21 unticked
 * apps, then, after 500 ms, one of up to 1001 apps with the saved selection ticked. The floating
 * action button's SaveSelectionListener writes the ticked packages back and finishes the activity.
 */
package solnerel.andrea.notchtest;

import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.text.StringTableDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Hide extends AppCompatActivity {
    AppListAdapter appAdapter;
    /**
     * Package names from the saved selection; loadApps ticks the apps found here when
     * keepSelection is true.
     */
    List selectedPackages;
    private SearchView searchView;

    public Hide() {
        selectedPackages = new ArrayList();
    }

    /**
     * A size above -1 caps each side independently, so aspect ratio is not kept: a 200x50 icon
     * with size 100 becomes 100x50, and the drawable is drawn scaled into those bounds. A zero
     * width or height gives null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int size) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (size > -1) {
            if (width > size) {
                width = size;
            }
            if (height > size) {
                height = size;
            }
        }
        if (width == 0 || height == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * limit caps the list at limit + 1 apps; keepSelection keeps the saved selection ticked,
     * otherwise every app starts unticked.
     */
    void loadApps(int limit, boolean keepSelection) {
        List list = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        int added = 0;
        for (Iterator iterator = packageManager.getInstalledPackages(0).iterator(); iterator.hasNext(); ) {
            PackageInfo packageInfo = (PackageInfo)iterator.next();
            // A package removed during the scan is skipped, and the scan goes on.
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageInfo.packageName, 0);
                AppInfo appInfo = new AppInfo(packageInfo.packageName, packageManager.getApplicationLabel(applicationInfo).toString());
                // Icons are capped at 100 pixels on each side.
                appInfo.icon = drawableToBitmap(packageManager.getApplicationIcon(packageInfo.packageName), 100);
                appInfo.selected = (keepSelection && this.selectedPackages.contains(appInfo.packageName));
                list.add(appInfo);
            }
            catch (PackageManager.NameNotFoundException ex) {
                // continue skips the counter increment, so failed packages do not count toward the
                // limit.
                continue;
            }
            // Stops once limit + 1 packages have been added
            if (added++ == limit) {
                break;
            }
        }
        // Sorting happens after the cap, so a limited list holds the first packages in
        // PackageManager order, which are then sorted.
        Collections.sort(list, new AppComparator());
        final RecyclerView recyclerView = this.findViewById(R.id.allapps);
        // Each call installs a new adapter, so the delayed full load replaces the quick one.
        this.appAdapter = new AppListAdapter(list);
        recyclerView.setAdapter(this.appAdapter);
    }

    @Override
    public void onBackPressed() {
        // While isIconified() is false, back iconifies the search view instead of closing the activity.
        if (!this.searchView.isIconified()) {
            this.searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Preferences are read before super.onCreate; the file name and all keys come from
        // StringTableDecoder.
        final SharedPreferences sharedPreferences = this.getSharedPreferences(StringTableDecoder.decodeString(5), 0);
        Arrays.asList(((NotificationManager)this.getSystemService(StringTableDecoder.decodeString(6))).getActiveNotifications());
        String s;
        try {
            // getString throws ClassCastException when the value under this key was stored as
            // another type. The fallback then formats an int preference with Locale.ITALIAN and,
            // on one particular result, substitutes a fixed value and writes a string back.
            s = sharedPreferences.getString(StringTableDecoder.decodeString(7), StringTableDecoder.decodeString(8));
        }
        catch (ClassCastException ex) {
            s = String.format(Locale.ITALIAN, StringTableDecoder.decodeString(9), new Object[] { sharedPreferences.getInt(StringTableDecoder.decodeString(10), 0) });
            if (s.equals(StringTableDecoder.decodeString(11))) {
                s = StringTableDecoder.decodeString(12);
                sharedPreferences.edit().putString(StringTableDecoder.decodeString(13), StringTableDecoder.decodeString(14)).apply();
            }
        }
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_hide);
        final Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle(StringTableDecoder.decodeString(15));
        final String savedSelection = sharedPreferences.getString(StringTableDecoder.decodeString(16), StringTableDecoder.decodeString(17));
        Log.d(StringTableDecoder.decodeString(18), savedSelection + StringTableDecoder.decodeString(19));
        // String.split takes a regular expression and drops trailing empty entries, so a trailing
        // separator yields no extra element.
        final String[] savedPackages = savedSelection.split(StringTableDecoder.decodeString(20));
        Log.d(StringTableDecoder.decodeString(21), savedPackages.toString());
        // Arrays.asList returns a fixed-size list; SaveSelectionListener replaces it with an
        // ArrayList before adding.
        this.selectedPackages = Arrays.asList(savedPackages);
        Log.d(StringTableDecoder.decodeString(22), this.selectedPackages.size() + StringTableDecoder.decodeString(23));
        final SwipeRefreshLayout swipeRefreshLayout = this.findViewById(R.id.swl);
        // The spinner stays on until HideRefreshRunnable turns it off after the full load.
        swipeRefreshLayout.setRefreshing(true);
        final FloatingActionButton floatingActionButton = this.findViewById(R.id.fab);
        // The setting read above decides the floating action button's background color.
        if (s.equals(StringTableDecoder.decodeString(24))) {
            floatingActionButton.setBackgroundColor(Color.parseColor(StringTableDecoder.decodeString(25)));
        }
        floatingActionButton.setOnClickListener(new SaveSelectionListener(this, sharedPreferences));
        // Handlers created here use the main looper, so both loads run on the UI thread after
        // onCreate returns.
        new Handler().post(new LoadAppsRunnable(this));
        new Handler().postDelayed(new HideRefreshRunnable(this, swipeRefreshLayout), 500L);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.hide_menu, menu);
        final SearchManager searchManager = (SearchManager)this.getSystemService(StringTableDecoder.decodeString(26));
        (this.searchView = (SearchView)menu.findItem(R.id.action_search).getActionView()).setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
        // An unbounded maximum width lets the expanded search view fill the toolbar.
        this.searchView.setMaxWidth(Integer.MAX_VALUE);
        ((EditText)searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        searchView.setOnQueryTextListener(new QueryTextFilterListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_search) {
            // Returning true consumes the search item's click; its action view handles expanding.
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
