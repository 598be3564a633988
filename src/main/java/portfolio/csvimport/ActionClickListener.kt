/*
 * Routes one click to an action chosen by the constructor's type code, casting the untyped owner
 * and payload to whatever that kind needs. Depending on the kind, a branch updates a fragment's
 * replace state and reloads, expands a list footer, sends a reward order through ApiClient with a
 * RewardOrderCallback, forwards a bound item to a lambda, toggles an entry in a shared list and
 * sets the activity result, starts a detail activity, or shows a dialog. If owner or payload has
 * the wrong type for the code, the click fails with ClassCastException, not construction.
 */
package portfolio.csvimport

import android.content.Intent
import android.view.View
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.loyalty.model.LoyaltyRewardModel
import com.fenmetix.crypto.loyalty.reward_details.LoyaltyRewardDetailActivity
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import rewards.RewardOrderCallback
import app.placeholder.MultiTypeViewHolder
import home.model.SearchItemDataModel
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.exchanges.ExchangesFragment
import com.fenmetix.crypto.models.Exchange
import chart.ui.CoinViewHolder
import com.fenmetix.crypto.loyalty.referrals.LoyaltyReferralsFragment
import referral.ShowMoreViewHolder
import io.sentry.android.core.S_2
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.analytics.getAppCompatActivity
import app.analytics.showDialogFragment
import com.fenmetix.crypto.home.alerts.FrequencySelectionView
import com.fenmetix.crypto.home.alerts.create_alert.fragment.FrequencyTypeDialogFragment
import com.fenmetix.crypto.models_kt.ImportFileModel
import com.fenmetix.crypto.portfolio.connection.csv_zip_connection.CsvZipConnectionFragment
import addtransaction.SelectionTypeViewHolder
import android.app.Activity
import com.fenmetix.crypto.models_kt.TransactionType

/**
 * Click listener shared by several screens; [type] selects the action, [owner] and [payload] are its inputs. Kinds 0
 * (a picked file's row on the CSV / zip import page: pick its replacement), 3 (the referrals list's show more), 4 (a
 * loyalty reward's order), 7 (an exchanges row), 8 (a home search result row), 10 (a transaction type picker row:
 * toggles the type) and the alert forms' frequency row (else; FrequencySelectionView passes 11) are built; the others
 * are in ActionClickListener.2.kt (src/pending).
 */
class ActionClickListener(
    private val type: Int,
    private val owner: Any?,
    private val payload: Any?,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val fragment = owner as CsvZipConnectionFragment
                val importFile = payload as ImportFileModel
                // All three replace fields are set before reloadItems runs. The index is the
                // clicked view's position among buttonsContainer's direct children, or -1 if the
                // view is not one of them.
                fragment.replaceRequested = true
                fragment.replaceIndex = fragment.binding.buttonsContainer.indexOfChild(view)
                fragment.replaceFile = importFile
                fragment.reloadItems()
            }
            3 -> {
                val holder = owner as ShowMoreViewHolder
                val showMoreClickListener = payload as S_2
                // Shows the content and hides the show-more text, then asks the referrals fragment
                // (reached through the payload's target) to reload, with both flags false.
                holder.contentView.visibility = View.VISIBLE
                holder.showMoreText.visibility = View.GONE
                val fragment = showMoreClickListener.target as LoyaltyReferralsFragment
                fragment.viewModel.reload(false, false)
            }
            4 -> {
                val reward = owner as LoyaltyRewardModel
                val activity = payload as LoyaltyRewardDetailActivity
                // The event is sent before the type check. A reward whose type is none of LINK,
                // NFT or PREMIUM_ACCOUNT is still tracked, but it starts no request and leaves
                // loading unchanged.
                val title = reward.title
                AnalyticsTracker.dispatchEvent(
                    "reward_get_clicked", true, true, false,
                    AnalyticsParam("reward_name", title)
                )
                when (reward.type) {
                    "LINK" -> {
                        val viewModel = activity.viewModel
                        val rewardId = reward.id
                        // loading is turned on before the request starts. Each branch hands
                        // RewardOrderCallback the view model and its own code: 0 for LINK, 1 for
                        // NFT, 2 for PREMIUM_ACCOUNT.
                        viewModel.loading.setValue(true)
                        val apiClient = ApiClient.instance
                        val callback = RewardOrderCallback(viewModel, 0)
                        val url = "${ApiClient.baseUrl}v2/loyalty/rewards/order"
                        val jsonObject = JSONObject()
                        // If put throws, the error is only printed, and the POST still goes out
                        // with whatever the object holds.
                        try {
                            jsonObject.put("rewardId", rewardId)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        val body = jsonObject.toString().toRequestBody(ApiClient.jsonMediaType)
                        apiClient.request(url, HttpMethod.POST, ApiClient.getHeaders(), body, callback)
                    }
                    "NFT" -> {
                        val viewModel = activity.viewModel
                        val rewardId = reward.id
                        viewModel.loading.setValue(true)
                        val apiClient = ApiClient.instance
                        val callback = RewardOrderCallback(viewModel, 1)
                        // NFT rewards use a GET with the reward ID as the last path segment, not a
                        // JSON body.
                        apiClient.get("${ApiClient.baseUrl}v2/loyalty/rewards/transaction/$rewardId", callback)
                    }
                    "PREMIUM_ACCOUNT" -> {
                        val viewModel = activity.viewModel
                        val rewardId = reward.id
                        viewModel.loading.setValue(true)
                        val apiClient = ApiClient.instance
                        val callback = RewardOrderCallback(viewModel, 2)
                        // Premium rewards POST the same rewardId body as LINK, but to the rewards
                        // path instead of its order subpath.
                        val url = "${ApiClient.baseUrl}v2/loyalty/rewards"
                        val jsonObject = JSONObject()
                        try {
                            jsonObject.put("rewardId", rewardId)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        val body = jsonObject.toString().toRequestBody(ApiClient.jsonMediaType)
                        apiClient.request(url, HttpMethod.POST, ApiClient.getHeaders(), body, callback)
                    }
                }
            }
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val onItemClick = owner as (SearchItemDataModel) -> Unit
                val holder = payload as MultiTypeViewHolder
                // The holder's bound item is read and cast at click time, so the lambda gets
                // whatever the holder shows now. An item that is not a SearchItemDataModel throws.
                onItemClick(holder.boundItem as SearchItemDataModel)
            }
            10 -> {
                val holder = owner as SelectionTypeViewHolder
                @Suppress("UNCHECKED_CAST")
                val selectedTypes = payload as ArrayList<TransactionType>
                val binding = holder.binding
                val transactionType = binding.transactionType
                // A null transaction type makes the click do nothing. For example, with list [A],
                // tapping B's row gives [A, B] and marks it selected; tapping B again removes it
                // and clears the mark.
                if (transactionType != null) {
                    val contains = selectedTypes.contains(transactionType)
                    if (contains) {
                        selectedTypes.remove(transactionType)
                    } else {
                        selectedTypes.add(transactionType)
                    }
                    // executePendingBindings applies the new selected state at once rather than on
                    // the next frame.
                    binding.setIsSelected(!contains)
                    binding.executePendingBindings()
                    // On every toggle the activity result is replaced with the whole shared list,
                    // and -1 is Activity.RESULT_OK. The cast fails if the view's context is not
                    // itself an Activity, such as a wrapped context.
                    val activity = view.context as Activity
                    val intent = Intent()
                    intent.putParcelableArrayListExtra("TYPES_ARRAY_EXTRA", selectedTypes)
                    activity.setResult(-1, intent)
                }
            }
            7 -> {
                // The fragment is reached through the holder's adapter data, which must be the
                // ExchangesFragment itself. The payload goes into the intent as the
                // BUNDLE_EXCHANGE extra.
                val fragment = (owner as CoinViewHolder).adapter.data as ExchangesFragment
                val baseActivity = fragment.requireActivity()
                val intent = Intent(baseActivity, ExchangeInfoActivity::class.java)
                intent.putExtra("BUNDLE_EXCHANGE", payload as Exchange)
                fragment.startActivity(intent)
            }
            else -> {
                val selectionView = owner as FrequencySelectionView
                val context = payload as Context
                val supportFragmentManager: FragmentManager? =
                    context.getAppCompatActivity().supportFragmentManager
                // Without a fragment manager the click is ignored. The arguments, carrying the
                // view's current frequency type, are set before the dialog is shown.
                if (supportFragmentManager != null) {
                    val frequencyType = selectionView.frequencyType
                    val bundle = Bundle()
                    bundle.putSerializable("extra_frequency_type", frequencyType)
                    val dialog = FrequencyTypeDialogFragment()
                    dialog.arguments = bundle
                    dialog.showDialogFragment(supportFragmentManager)
                }
            }
        }
    }
}
