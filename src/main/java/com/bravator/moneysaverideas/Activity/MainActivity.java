/*
 * Makes sure the database copy exists, then installs a two-page ViewPager with ListFragment at
 * position 0 and FavouriteFragment at position 1, each with a matching title. Both pages read the
 * database, so the copy is made before the layout and adapter are set up.
 */
package com.bravator.moneysaverideas.Activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bravator.moneysaverideas.R;
import com.bravator.moneysaverideas.fragments.FavouriteFragment;
import com.bravator.moneysaverideas.fragments.ListFragment;
import com.bravator.moneysaverideas.helper.DataBaseHelper;

/**
 * The launcher. Copies the bundled database on first start, then pages between all ideas and
 * favourites. The adapter keeps setUserVisibleHint calls, which both fragments reload on.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every launch but keeps an existing copy, so saved favourites survive restarts.
        new DataBaseHelper(this).createDatabase();
        setContentView(R.layout.activity_main);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the manager holds no fragment for
                // that position, so a new instance is not built on every swipe.
                return position == 0 ? new ListFragment() : new FavouriteFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "All ideas" : "Favourites";
            }
        });
    }
}
