package manageportfolios;

import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfoliosFragment;

/**
 * Hilt's generated entry point, which Hilt_ManagePortfoliosFragment casts the fragment component to
 * on attach. The fragment has no injected members, so injecting does nothing.
 */
public interface ManagePortfoliosInjector {
    default void injectManagePortfoliosFragment(ManagePortfoliosFragment fragment) {
    }
}
