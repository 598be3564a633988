package manageportfolios;

import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfolioLimitsPagerFragment;

/**
 * Hilt's generated entry point, which Hilt_ManagePortfolioLimitsPagerFragment casts the fragment
 * component to on attach. The fragment has no injected members, so injecting does nothing.
 */
public interface ManagePortfolioLimitsPagerInjector {
    default void injectManagePortfolioLimitsPagerFragment(ManagePortfolioLimitsPagerFragment fragment) {
    }
}
