package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.R;

/** Views of fragment_pager_manage_portfolios_limits.xml: ManagePortfolioLimitsPagerFragment. */
public final class ManagePortfolioLimitsPagerBinding implements ViewBinding {
    public final View root;
    public final View ivManagePortfoliosBack;
    public final RadioGroup toggleGroup;
    public final ViewPager2 viewPager;

    private ManagePortfolioLimitsPagerBinding(View root) {
        this.root = root;
        ivManagePortfoliosBack = root.findViewById(R.id.iv_manage_portfolios_back);
        toggleGroup = root.findViewById(R.id.toggle_group_manage_portfolios);
        viewPager = root.findViewById(R.id.pager_manage_portfolios);
    }

    public static ManagePortfolioLimitsPagerBinding inflate(LayoutInflater inflater) {
        return new ManagePortfolioLimitsPagerBinding(inflater.inflate(R.layout.fragment_pager_manage_portfolios_limits, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
