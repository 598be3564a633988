/*
 * Inflates the premium-upgrade layout and wraps it in its view binding. The layout is inflated
 * without a parent, then three required children are looked up in turn: the upgrade button, the
 * title text and the description text. Each lookup first records its id, so a null result falls
 * through to a single throw that names that id. Only the root and the button are handed to the
 * binding.
 */
package usergoal.lorrevik

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentAiPricesPremiumNeededBinding
import androidx.viewbinding.ViewBindings

object AiPricesPremiumNeededBindingInflater : Function1<LayoutInflater, FragmentAiPricesPremiumNeededBinding> {

    override fun invoke(inflater: LayoutInflater): FragmentAiPricesPremiumNeededBinding {
        val inflate = inflater.inflate(R.layout.fragment_ai_prices_premium_needed, null, false)
        // id of the first required view that could not be found
        var missingId = R.id.btn_exit_strategy_premium_upgrade
        val actionButton = ViewBindings.findChildViewById<android.view.View>(inflate, R.id.btn_exit_strategy_premium_upgrade) as AppCompatButton?
        if (actionButton != null) {
            // Example: if the button is found but the title is absent, missingId is left at
            // tv_exit_strategy_premium_title when the throw is reached.
            missingId = R.id.tv_exit_strategy_premium_title
            if ((ViewBindings.findChildViewById<android.view.View>(inflate, R.id.tv_exit_strategy_premium_title) as AppCompatTextView?) != null) {
                missingId = R.id.tv_exit_strategy_premium_desc
                if ((ViewBindings.findChildViewById<android.view.View>(inflate, R.id.tv_exit_strategy_premium_desc) as AppCompatTextView?) != null) {
                    // The root must be a LinearLayoutCompat; any other root type fails here with
                    // ClassCastException.
                    val root = inflate as LinearLayoutCompat
                    return FragmentAiPricesPremiumNeededBinding(
                        root,
                        actionButton
                    )
                }
            }
        }
        val missingResourceName = inflate.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ${missingResourceName}")
    }
}
