/*
 * Shows a paged tips screen: onCreate inflates the layout, attaches the view model's adapter to a
 * ViewPager2, binds a circle indicator to that pager and wires the close button. Views come
 * through an id-keyed cache, usable only after setContentView.
 */
package com.fenmetix.crypto.home.more.tips_and_tricks;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import listeners.CloseClickListener;

import com.fenmetix.crypto.portfolio.R;

import com.fenmetix.crypto.base.BaseActivity;



import java.util.LinkedHashMap;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator3;

public final class TipsAndTricksActivity extends BaseActivity {
    public static final int initialPage = 0;

    /**
     * Keyed by view id; holds only views that findViewById actually found.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public TipsAndTricksViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_and_tricks);
        // ViewModelProvider scopes the view model to this activity, so it and its adapter survive
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(TipsAndTricksViewModel.class);
        ((ViewPager2) findViewCached(R.id.viewPager)).setAdapter(viewModel.getAdapter());
        ((CircleIndicator3) findViewCached(R.id.indicator))
                .setViewPager((ViewPager2) findViewCached(R.id.viewPager));
        ((ImageView) findViewCached(R.id.btn_close)).setOnClickListener(new CloseClickListener(this));
    }

    // Looks up a view by id, remembering found views so later lookups skip findViewById.
    public View findViewCached(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            // A missing id is not cached, so a later call tries findViewById again.
            if (view == null) {
                return null;
            }
            map.put(id, view);
        }
        return view;
    }
}
