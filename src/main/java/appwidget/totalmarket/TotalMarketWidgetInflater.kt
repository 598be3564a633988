/*
 * Wraps the generated binding's inflate call as a function object, so it can be passed wherever a
 * LayoutInflater-to-binding function is expected.
 */
package appwidget.totalmarket

import android.view.LayoutInflater
import app.ui.binding.ActivityTotalMarketWidgetBinding

object TotalMarketWidgetInflater : (LayoutInflater) -> ActivityTotalMarketWidgetBinding {
    override fun invoke(inflater: LayoutInflater): ActivityTotalMarketWidgetBinding =
        ActivityTotalMarketWidgetBinding.inflate(inflater)
}
