package portfoliowidget;

import com.fenmetix.crypto.appwidget.portfolio.PortfolioWidgetConfigureFragment;

/**
 * Injection entry point of the portfolio widget's configure page (its Hilt base casts its component to
 * it). The hand-written fragment component implements it; the page builds its own view model, so nothing
 * is injected.
 */
public interface PortfolioWidgetConfigureInjector {
    default void injectPortfolioWidgetConfigureFragment(PortfolioWidgetConfigureFragment fragment) {
    }
}
