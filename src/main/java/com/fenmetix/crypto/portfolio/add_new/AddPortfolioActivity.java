/*
 * Hosts the add-portfolio screen. onCreate reads the source string from the launching intent,
 * stores it in the source field, and adds an AddPortfolioFragment built with that source into
 * R.id.content on a first creation. The same source gates two extras, a left-swipe close gesture
 * in dispatchTouchEvent and a slide animation in finish, and both apply only when it equals
 * "portfolio_page_plus". IntentFactory builds the launching intent with the source and a boolean
 * flag, which the fragment later reads from this activity's intent.
 */
package com.fenmetix.crypto.portfolio.add_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentManager;

import com.fenmetix.crypto.portfolio.R;
import app.holders.BaseActivity;
import kotlin.jvm.internal.Intrinsics;

public final class AddPortfolioActivity extends BaseActivity {
    public static final IntentFactory Companion = new IntentFactory();
    public String source;
    /**
     * Coordinates of the last ACTION_DOWN, kept across events so that each ACTION_MOVE measures
     * its swipe distance from them.
     */
    public float touchStartX;
    public float touchStartY;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // A left swipe closes the screen when it was opened from "portfolio_page_plus"
        if (Intrinsics.areEqual(source, "portfolio_page_plus")) {
            int action = event.getAction();
            // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE, so any other action passes through
            // unchanged.
            if (action != 0) {
                boolean swipedLeft = false;
                if (action == 2) {
                    float deltaX = event.getX() - this.touchStartX;
                    float deltaY = Math.abs(event.getY() - this.touchStartY);
                    // Going from x=300 to x=240 gives deltaX=-60, so -deltaX=60 > 50 counts as a
                    // left swipe, and it closes the screen if the vertical drift stays under 50
                    // px.
                    if (-deltaX > 50.0F) {
                        swipedLeft = true;
                    }
                    if (swipedLeft && deltaY < 50.0F) {
                        finish();
                    }
                }
            } else {
                this.touchStartX = event.getX();
                this.touchStartY = event.getY();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void finish() {
        super.finish();
        if (Intrinsics.areEqual(source, "portfolio_page_plus")) {
            overridePendingTransition(R.anim.slide_in_from_right_slow, R.anim.slide_out_to_left_slow);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_portfolio);
        Intent intent = getIntent();
        this.source = intent != null ? intent.getStringExtra(AddPortfolioFragment.EXTRA_KEY_SOURCE) : null;
        String str = this.source;
        AddPortfolioFragment.FragmentFactory fragmentFactory = AddPortfolioFragment.companion;
        AddPortfolioFragment addPortfolioFragment = fragmentFactory.newInstance(null, str);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // an add operation of one fragment transaction
        if (bundle == null) {
            supportFragmentManager.beginTransaction().add(R.id.content, addPortfolioFragment, null).commit();
        }
    }

    public static final class IntentFactory {
        /**
         * The boolean goes under the report-taxes key, which AddPortfolioFragment reads back from
         * the activity intent in onViewCreated.
         */
        public final Intent newIntent(Context context, String source, boolean fromCydeRix) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, AddPortfolioActivity.class);
            intent.putExtra(AddPortfolioFragment.EXTRA_KEY_SOURCE, source);
            intent.putExtra(AddPortfolioFragment.EXTRA_KEY_FROM_REPORT_TAXES, fromCydeRix);
            return intent;
        }
    }
}
