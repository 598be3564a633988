package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * PortfolioScreenBinding.pagerHeader, a nested binding of an included layout: nothing reads more than its root.
 */
public final class ToolbarHeaderBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public ToolbarHeaderBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
