/*
 * Full-screen activity that shows two tabbed statistic pages in a ViewPager. The type sent by the
 * statistic screen (1 to 4) is passed into pagerAdapter along with the context and this activity.
 * TabLayout mirrors the pager's pages, and the first two tabs then get custom icon-and-text views.
 * The custom views must be set after setupWithViewPager, because that call creates the tabs.
 */
package raltanor.momen.managetasks.statistic;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import raltanor.momen.managetasks.R;

public class new_statistic extends FragmentActivity {

    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_statistic);

        Bundle extra=getIntent().getExtras();
        // getExtras returns null when the intent has no extras, and this line then throws; the
        // launching buttons always put "type".
        int type=extra.getInt("type");

        activity = this;
        ViewPager viewPager=(ViewPager)findViewById(R.id.container_vi);
        // pagerAdapter receives the statistic type, so every page shows the same period kind.
        viewPager.setAdapter(new pagerAdapter(getSupportFragmentManager(),type,getBaseContext(),this));

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);


        TextView tab_1 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab,null);
        tab_1.setText(getString(R.string.one_day));
        tab_1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.stat_day, 0, 0);
        // getTabAt returns null if the adapter has fewer pages than the index, so this setup needs
        // at least two pages.
        tabLayout.getTabAt(0).setCustomView(tab_1);

        TextView tab_2=(TextView)LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tab_2.setText(getString(R.string.period_days));
        tab_2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.stat_period, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tab_2);


    }

}
