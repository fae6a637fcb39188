/*
 * Activity showing a credits layout with a toolbar whose up button acts as back. Six text views
 * get LinkMovementMethod, so links inside their text respond to taps.
 */
package solnerel.andrea.notchtest;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Credits extends AppCompatActivity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_credits);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // getSupportActionBar is non-null here because a toolbar was just installed as the
            // action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((TextView)findViewById(R.id.ibolali)).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView)findViewById(R.id.xda)).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView)findViewById(R.id.jaredrummler)).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView)findViewById(R.id.appintro)).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView)findViewById(R.id.gifImage)).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView)findViewById(R.id.navigation)).setMovementMethod(LinkMovementMethod.getInstance());
        }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation reuses back handling, closing this activity instead of relaunching a
        // parent; returning true marks the event as handled.
        onBackPressed();
        return true;
    }
}
