/*
 * Shows the filter settings as two swiped tabs, the column-change page first and the
 * add-new-filter page second, with the tab strip built from the pager. Both pages get the same
 * extras this activity was started with.
 */
package com.fenmetix.crypto.activities;

import adapters.FragmentsPagerAdapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenmetix.crypto.base.BaseActivity;

import com.fenmetix.crypto.home.main.filters.AddNewFilterFragment;
import com.fenmetix.crypto.home.main.filters.ChangeColumnFragment;
import com.fenmetix.crypto.portfolio.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import listeners.HideAdsClickListener;

public class FiltersActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);

        TabLayout tabLayout = findViewById(R.id.tabs_activity_filter);
        ViewPager viewPager = findViewById(R.id.pager_activity_filter);

        List<Fragment> fragments = new ArrayList<>();
        Fragment changeColumnFragment = new ChangeColumnFragment();
        Fragment addNewFilterFragment = new AddNewFilterFragment();
        // Each fragment receives the launching Intent's extras as its arguments, so both read the
        // same values; the list order sets the tab order.
        changeColumnFragment.setArguments(getIntent().getExtras());
        addNewFilterFragment.setArguments(getIntent().getExtras());
        fragments.add(changeColumnFragment);
        fragments.add(addNewFilterFragment);

        FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(this,
                fragments, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // The close control is handled by HideAdsClickListener with this activity and the value 5,
        // not by a plain finish call.
        findViewById(R.id.action_activity_filters_close)
                .setOnClickListener(new HideAdsClickListener(this, 5));
    }
}
