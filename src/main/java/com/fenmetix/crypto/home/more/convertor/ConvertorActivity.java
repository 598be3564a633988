/*
 * Shows a currency converter and a coin calculator as two swipeable pages, with tabs linked to the
 * pager. One toolbar icon serves both pages. A page-change listener swaps its image, and its click
 * handler checks the current page index to pick the matching fragment. The order of fragments in
 * the list fixes those indexes, so both the icon choice and the casts rely on it.
 */
package com.fenmetix.crypto.home.more.convertor;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.widget.ImageView;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.adapters.FragmentsSlideAdapter;
import com.fenmetix.crypto.base.BaseKtActivity;
import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.util.Utils;

import java.util.ArrayList;

public class ConvertorActivity extends BaseKtActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_convertor);

        final TabLayout tabs = (TabLayout) findViewById(R.id.tabs_activity_convertor);
        final ViewPager pager = (ViewPager) findViewById(R.id.pager_activity_convertor);

        // Position 0 must stay the converter and position 1 the calculator, because the listener
        // and the click handler below decide by index.
        ArrayList<BaseHomeFragment> fragments = new ArrayList<>();
        fragments.add(new ConverterFragment());
        fragments.add(new CoinCalcFragment());

        FragmentsSlideAdapter adapter = new FragmentsSlideAdapter(this, fragments, getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);

        findViewById(R.id.action_activity_convertor_back).setOnClickListener(v -> {
            // Hides the soft keyboard tied to the tapped view before the screen closes.
            Utils.hideKeyboard(this, v);
            finish();
        });

        final ImageView rightAction = (ImageView) findViewById(R.id.action_activity_convertor_right);

        // The right action adds a coin on the converter page and shares on the calculator page
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // This runs only on a page change, not for the page shown first.
                rightAction.setImageResource(position == 0 ? R.drawable.ic_plus_vector : R.drawable.ic_share_vector);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        rightAction.setOnClickListener(v -> {
            // The page is read when the icon is tapped, not taken from the current icon image.
            if (pager.getCurrentItem() == 0) {
                ((ConverterFragment) adapter.getItem(0)).addCoin();
            } else {
                ((CoinCalcFragment) adapter.getItem(1)).share();
            }
        });
    }
}
