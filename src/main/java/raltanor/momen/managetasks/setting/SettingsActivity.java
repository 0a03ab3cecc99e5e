package raltanor.momen.managetasks.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import raltanor.momen.managetasks.R;

/**
 * Hosts MyPreferenceFragment; it is an android.app fragment, so it goes through
 * getFragmentManager(). The home arrow returns to the screen that opened the settings.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // setSupportActionBar ran just above, so the bar exists here. The home arrow it enables is
        // handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment keeps this activity as the context for the alarms it rebuilds.
        getFragmentManager().beginTransaction()
                .replace(R.id.settings_frame, new MyPreferenceFragment(this))
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing, not navigating up, so the screen that opened the settings comes back as
            // it was.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
