/*
 * Keeps the inflated tab row and its title view together, so callers set the title without
 * searching the view tree again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.R;

/**
 * One tab of the portfolio pagers' tab row (view_portfolio_tab; PortfolioTabBindingInflater and
 * PortfolioTabInflaterReference only inflate it): the tab's title.
 */
public final class ViewPortfolioTabBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvPortfolioTabTitle;

    public ViewPortfolioTabBinding(LinearLayout rootView, TextView tvPortfolioTabTitle) {
        this.rootView = rootView;
        this.tvPortfolioTabTitle = tvPortfolioTabTitle;
    }

    public static ViewPortfolioTabBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the layout's own root comes back unattached,
        // and the caller adds it wherever the tab goes.
        View root = inflater.inflate(R.layout.view_portfolio_tab, null, false);
        return new ViewPortfolioTabBinding((LinearLayout) root, root.findViewById(R.id.tv_portfolio_tab_title));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
