package oauthedit

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.EditOauthPortfolioBinding
import com.fenmetix.crypto.R

/**
 * Inflates the OAuth edit form (EditOauthPortfolioFragment and its Hilt base) and binds its views, failing with
 * the resource name of the first one missing.
 */
object OauthBindingInflater : (LayoutInflater) -> EditOauthPortfolioBinding {
    override fun invoke(inflater: LayoutInflater): EditOauthPortfolioBinding {
        val view = inflater.inflate(R.layout.fragment_edit_oauth_portfolio, null, false)
        fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        return EditOauthPortfolioBinding(
            view as LinearLayout,
            find(R.id.action_authenticate),
            find(R.id.dividerCalculateOnTotal),
            find(R.id.epivEditPortfolioTotalCost),
            find(R.id.epivPortfolioTitle),
            find(R.id.switchCalculateOnTotal),
        )
    }
}
