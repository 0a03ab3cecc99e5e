/*
 * Supplies a view pager with two fixed pages: position 0 builds FragmentA from type, context and
 * activity, and position 1 builds FragmentB from type and context, with the titles "One Day" and
 * "Period Days". For any position outside 0 to 1, both getItem and getPageTitle return null.
 */
package raltanor.momen.managetasks.statistic;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class pagerAdapter extends FragmentPagerAdapter {
    private int type;
    Context context;
    Activity activity;

    public pagerAdapter(FragmentManager fm, int type, Context cont,Activity activity) {
        super(fm);
        this.type = type;
        context=cont;
        this.activity=activity;
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is built on every call, and both pages get the same type value given to
        // the constructor.
        switch (position) {
            case 0:
                return new FragmentA(type,context,activity);
            case 1:
                return new FragmentB(type,context);
        }
        return null;
    }

    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return 2;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
              return "One Day";
            case 1:
                return "Period Days";
        }
        return null;
    }
}
