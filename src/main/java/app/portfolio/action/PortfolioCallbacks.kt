package app.portfolio.action

import android.view.View
import androidx.fragment.app.FragmentContainerView
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio.connection.manual.AddManualPortfolioActivity

// Single-argument callbacks, the one to run is chosen by kind. Kinds 0-4, 8, 10 and 11 are built; kinds 5-7, 9, 12 and
// above wait in PortfolioCallbacks.2.kt (src/pending).
class PortfolioCallbacks(val kind: Int) : (Any?) -> Any?
{
	/**
	 * The kind fixes the expected type of the argument; any other type throws ClassCastException
	 * at the cast.
	 */
	override fun invoke(o: Any?): Any? = when (kind) {
		0 -> {
			val model = o as PortfolioModel
			// Throws NullPointerException when the model has no sub-portfolios; the list itself is
			// the result.
			model.subPortfolios!!
		}
		1 -> {
			val enabled = o as Boolean
			// The stored flag, the analytics event and the call below all receive the same value,
			// so they stay in step.
			AppPreferences.preferences.edit().putBoolean("key_fenmetix_ai_enabled", enabled).apply()
			val status = if (enabled) "enabled" else "disabled"
			AnalyticsTracker.dispatchEvent("ai_settings", false, true, false, AnalyticsParam("status", status))
			io.sentry.config.a_2.w(enabled)
			Unit
		}
		2 -> {
			AppPreferences.preferences.edit().putBoolean("key_vibration_enabled", o as Boolean).apply()
			Unit
		}
		3 -> {
			AppPreferences.preferences.edit().putBoolean("KEY_COIN_STYLING", o as Boolean).apply()
			Unit
		}
		4 -> {
			val hide = o as Boolean

			// Turning hiding off also clears the flipped-to-hide state, so a later enable starts
			// unflipped. Both writes use commit, which writes synchronously.
			if (!hide) AppPreferences.preferences.edit().putBoolean("KEY_FLIPPED_TO_HIDE_BALANCES", false).commit()
			AppPreferences.preferences.edit().putBoolean("KEY_HIDE_BALANCES_BY_FLIP", hide).commit()
			Unit
		}
		8 -> {
			// The cast still rejects a non-Double argument even though the value is never read.
			o as Double
			// The value is unused; the read initializes the activity class
			AddManualPortfolioActivity.classMarker
			Unit
		}
		// Returns a Boolean, false for any view that is not a fragment container.
		10 -> (o as View) is FragmentContainerView
		11 -> {
			// The question is sent as an Int, so the caller must pass a number, not the prompt
			// text.
			AnalyticsTracker.dispatchEvent("ai_ask_prompted_selected", false, true, false, AnalyticsParam("question", o as Int))
			Unit
		}
		else -> Unit
	}
}
