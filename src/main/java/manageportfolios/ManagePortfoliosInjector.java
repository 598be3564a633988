package manageportfolios;

import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfoliosFragment;

/**
 * Missing from the first commit (Hilt's generated entry point); written from its caller
 * Hilt_ManagePortfoliosFragment, which casts the fragment component to it on attach. The fragment
 * has no injected members, so injecting does nothing.
 */
public interface ManagePortfoliosInjector {
    default void injectManagePortfoliosFragment(ManagePortfoliosFragment fragment) {
    }
}
