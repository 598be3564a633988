package marketwidget;

import com.fenmetix.crypto.appwidget.market.MarketWidgetConfigureFragment;

/**
 * Injection entry point of the total-market widget's configure screen (its Hilt base casts its component
 * to it). The hand-written fragment component implements it; the screen's view model is built by the
 * screen itself, so nothing is injected.
 */
public interface MarketWidgetConfigureInjector {
    default void injectMarketWidgetConfigureFragment(MarketWidgetConfigureFragment fragment) {
    }
}
