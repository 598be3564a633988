/*
 * Routes one View click to one of several screen actions chosen by the integer opcode fixed at
 * construction. owner and value are untyped, and each branch casts them to the pair its opcode
 * expects, so a listener built with a mismatched pair throws ClassCastException on the first tap,
 * not at construction. Branches do one of three things: change state in place (the like toggle,
 * the currency selection), open a sheet or activity, or send a request whose response goes to the
 * callback chain that branch builds. An opcode with no branch falls through the when, and the
 * click does nothing.
 */
package app.callbacks2

import ads.actions.AppGlobals
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale
import android.net.Uri
import android.view.View
import app.holders.ChooseCurrencyPresenter
import app.holders.CurrencyViewHolder
import app.holders.RealmTransaction
import io.realm.Realm
import keyboard.KeyboardUtils
import ads.AdListViewHolder
import app.ads2.ListAd
import app.analytics.AnalyticsTracker
import app.sessionactions.TerminateClickListener
import app.sessions.LoginSessionsActions as SessionSignOutAction
import app.sessions.LoginSessionTerminateAction as SessionTerminateAction
import app.sessions.LoginSessionViewHolder as SessionViewHolder
import com.fenmetix.crypto.home.more.login_sessions.LoginSessionsFragment
import com.fenmetix.crypto.nft.nft_asset_detail.NFTAssetDetailsFragment
import app.analytics.shareTextFromView
import app.dispatch.CallbackDispatcher
import app.dorlelor.FooterViewHolder as ShareLinkView
import app.dorlelor.ItemListUpdater as LinkCreatedCallback
import app.dorlelor.PortfolioLinkCallback as LinkResponseHandler
import app.stories.MarkdownParserConfig as LinkActionListener
import com.fenmetix.crypto.portfolio.link_sharing.DorleLorActivity
import net.api.ApiClient as RequestManager
import net.api.ApiClient.RequestMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import com.fenmetix.crypto.R

/**
 * Click listener shared by many screens: [opcode] selects the handler, [owner] and [value]
 * are the objects that handler works on.
 */
// Opcodes whose screens are not in the build are in DispatchClickListener.2.kt (pending); move
// each back into this when as its screen lands, then delete that file.
class DispatchClickListener(
    @JvmField val opcode: Int,
    @JvmField val owner: Any,
    @JvmField val value: Any,
) : View.OnClickListener {
    /**
     * Secondary constructor for the NFT share button: it fixes opcode 5 and swaps the argument
     * order so owner is the fragment and value the URL, matching the casts in branch 5.
     */
    constructor(value: String, owner: NFTAssetDetailsFragment) : this(5, owner, value)

    /**
     * view is nullable in the signature; branch 5 asserts it non-null with !!, and branch 8 passes
     * it on to hideKeyboard.
     */
    override fun onClick(view: View?) {
        when (opcode) {
16 -> {
                    // Testimonial clicks have no action.
                }
29 -> {
                    // The feed page sidebar's like button (PeltedorPropertyObserver kind 13 sets this click on it):
                    // a tap likes the group, a second
                    // tap takes the like back; the choice is kept by group id, the liked icon shows it, and a like
                    // is reported to the page (sidebarAction).
                    val holder = owner as app.brinonex.BrinoNexHolder
                    val group = value as com.fentavio.peltedor.data.StoryGroupItem
                    // A null selected state counts as not liked, so the first tap on a fresh
                    // holder always sets liked to true.
                    val liked = holder.selected != true
                    // The flipped state is stored on the holder before the preference write, so
                    // the next tap reads it; apply saves asynchronously, and the icon fade runs
                    // over 200 ms to alpha 1 or 0.
                    holder.selected = liked
                    (holder.lazyHandler.value as android.content.SharedPreferences).edit().putBoolean(group.groupId, liked).apply()
                    (holder.binding.binding as android.widget.ImageView).animate().alpha(if (liked) 1f else 0f).setDuration(200L)
                    // sidebarAction is optional and runs only on the tap that turns the like on,
                    // never on the tap that removes it.
                    if (liked) holder.sidebarAction?.invoke()
                }
10 -> {
                    // Builds and shows a new sponsor sheet on each tap; the Context comes from the
                    // header's container view and the config from the same holder, while value
                    // supplies the sponsored group data.
                    val feedHolder = owner as app.peltedor.ui2.PeltedorHeaderContainer
                    app.storysheet.StorySheet(feedHolder.container.context, feedHolder.config, value as com.fentavio.peltedor.data.StoryGroupSponsoredData)
                    .show()
                }
28 -> {
                    // Same sheet as opcode 10, but built from the vertical feed holder: the
                    // Context comes from its parent view, and the config is the holder config's
                    // strConfig field.
                    val feedHolder = owner as app.brinonex.VerticalFeedHolder
                    app.storysheet.StorySheet(feedHolder.parent.context, feedHolder.config.strConfig, value as com.fentavio.peltedor.data.StoryGroupSponsoredData)
                    .show()
                }
5 -> {
                    val url = value as String
                    val fragment = owner as NFTAssetDetailsFragment
                    // view!! throws if onClick is called with a null view; the fragment's
                    // share_nft_text string is passed along with the URL from value.
                    shareTextFromView(view!!, url, fragment.getString(R.string.share_nft_text))
                }
8 -> {
                    val holder = value as CurrencyViewHolder
                    // absoluteAdapterPosition is RecyclerView.NO_POSITION (-1) while the row has
                    // no position, and the range check below turns that into a null item.
                    val position = holder.absoluteAdapterPosition
                    val activity = (owner as ChooseCurrencyPresenter).activity
                    val currencyAdapter = activity.currencyAdapter
                    if (currencyAdapter != null) {
                        // (the rows shown: after a search a row's position is in filteredItems, not in every currency)
                        val items = currencyAdapter.filteredItems
                        // Example: with 3 filtered rows, position 3 or -1 gives null, so the
                        // selection is unchanged, though the list is still refreshed and saved
                        // below.
                        val item = if (items.size > position && position >= 0) items[position] else null
                        if (item != null) {
                            val selectedItems = currencyAdapter.selectedItems
                            if (selectedItems.contains(item)) {
                                // Deselecting is blocked while exactly two currencies are selected.
                                if (selectedItems.size != 2) {
                                    selectedItems.remove(item)
                                }
                            } else {
                                // contains is checked first, so an item already selected is never
                                // added twice; there is no upper limit on how many can be
                                // selected.
                                selectedItems.add(item)
                            }
                        }
                    }
                    // Runs even when no item changed, so every tap rebinds all rows, not only the
                    // tapped one.
                    activity.currencyAdapter?.notifyDataSetChanged()
                    // The whole current selection is written in one Realm transaction; use closes
                    // the default instance after executeTransaction returns, even if it throws.
                    activity.currencyAdapter?.selectedItems?.let { selectedItems ->
                        Realm.getDefaultInstance().use { realm -> realm.executeTransaction(RealmTransaction(selectedItems, 0)) }
                    }
                    // Hides the soft keyboard, which a search may have left open, after the tap is
                    // handled.
                    KeyboardUtils.hideKeyboard(activity, view)
                }
            11 -> {
                // The link is read from the ad bound to this listener, not from the holder, so the
                // tap always opens the URL the listener was built with.
                val link = (owner as ListAd).link
                val holder = value as AdListViewHolder
                // The click is recorded before startActivity, so it is counted even when
                // startActivity throws because no app can handle the URI.
                AnalyticsTracker.trackEleventhAdClicked(link)
                holder.itemView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            }
25 -> {
                    val shareLinkView = owner as ShareLinkView
                    val listener = value as LinkActionListener
                    // bind(true) runs before the request is sent, so the footer changes state at
                    // once instead of waiting for the response.
                    shareLinkView.bind(true)
                    // The result path runs back through these objects: the response handler holds
                    // the view model and linkCreatedCallback, which wraps the activity and
                    // onLinkCreated, a dispatcher with code 22 aimed at the footer view.
                    val onLinkCreated = CallbackDispatcher(shareLinkView, 22)
                    val activity = listener.activity as DorleLorActivity
                    val viewModel = activity.viewModel
                    val linkCreatedCallback = LinkCreatedCallback(onLinkCreated, activity, 0)
                    val requestManager = RequestManager.instance
                    val responseHandler = LinkResponseHandler(viewModel, linkCreatedCallback)
                    // The endpoint is built by appending a relative path to
                    // RequestManager.baseUrl, so baseUrl must end with a slash.
                    val url = RequestManager.baseUrl + "v3/portfolios/public/links"
                    val json = JSONObject()
                    // JSONObject.put only throws for a null key or a non-finite number, so with
                    // these arguments the body is always {"hideBalance":true}.
                    try {
                        json.put("hideBalance", true)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val body = json.toString().toRequestBody(RequestManager.jsonMediaType)
                    // A POST with the authenticated headers; whatever the request returns is
                    // passed to responseHandler.
                    requestManager.makeRequest(url, RequestMethod.POST, RequestManager.headersWithAuth(), body, responseHandler)
                }
24 -> {
                    val holder = owner as SessionViewHolder
                    val listener = value as TerminateClickListener
                    // A holder with no session bound ignores the tap.
                    holder.session?.let { session ->
                    val loginSessionsFragment = listener.fragment
                    // Tapping the current device's own row offers to end all other sessions
                    // instead of this one; the dialog's first argument is false here and true for
                    // a single session.
                    if (session.isCurrent) {
                        val title = loginSessionsFragment.getString(R.string.title_terminate_others)
                        val message = loginSessionsFragment.getString(R.string.msg_terminate_others)
                        loginSessionsFragment.showConfirmationDialog(false, title, message, SessionSignOutAction(loginSessionsFragment, 2))
                    } else {
                        // The position is captured when the dialog opens, so the terminate action
                        // receives the row index as it was at tap time.
                        val adapterPosition = holder.absoluteAdapterPosition
                        val title = loginSessionsFragment.getString(R.string.title_terminate_session, session.device)
                        val message = loginSessionsFragment.getString(R.string.msg_terminate_session)
                        loginSessionsFragment.showConfirmationDialog(true, title, message, SessionTerminateAction(loginSessionsFragment, session, adapterPosition))
                    }
                }
                }
// Compile-only (nothing builds opcodes 15 and 23): the team updates tab's tweet asking the coin's team to
// join (AppGlobals.appConfig is its configState's value) and the gas options sheet's chosen item handed back as a result
15 -> {
                    val fragment = owner as com.fenmetix.crypto.coin_details.news.CoinTeamUpdatesFragment
                    // When twitterUrl is set, the handle is the text after twitter.com/, for
                    // example twitter.com/abc gives @abc; when it is null or empty, value is used
                    // as it is, with no @ added.
                    val handle = if (!TextUtils.isEmpty(fragment.viewModel.coin.twitterUrl)) {
                        "@" + fragment.viewModel.coin.twitterUrl.split("twitter.com/").toTypedArray()[1]
                    } else {
                        value as String
                    }
                    // The second handle falls back to the literal exampleapp when the config state
                    // has no value or no username.
                    var twitterName = String.format("%s, Please contact @%s to join #exampleappupdates", handle, AppGlobals.configState.value?.twitterUsername ?: "exampleapp")
                    val context = fragment.requireContext()
                    val tweetLautchUrl = StringBuilder()
                    tweetLautchUrl.append("https://twitter.com/intent/tweet?text=")
                    val encodedText = try {
                        // URLEncoder form-encodes the message: spaces become +, and @, # and
                        // commas become percent escapes.
                        URLEncoder.encode(twitterName, "UTF8")
                    } catch (e: UnsupportedEncodingException) {
                        throw RuntimeException(e.message, e)
                    }
                    tweetLautchUrl.append(encodedText).append("\n")

                    val shareIntent = Intent(Intent.ACTION_VIEW)
                    // Lists every launcher activity on the device; the last one whose lowercased
                    // package name starts with com.twitter wins, and with no match the intent has
                    // no package, so any handler of the URL may open it.
                    val launcherIntent = Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER)
                    // Prefers the installed Twitter app when one is found.
                    for (resolveInfo in context.packageManager.queryIntentActivities(launcherIntent, 0)) {
                        if (resolveInfo.activityInfo.packageName.lowercase(Locale.ROOT).startsWith("com.twitter")) {
                            shareIntent.setPackage(resolveInfo.activityInfo.packageName)
                        }
                    }

                    // The data URI is set after the package choice; setting the package does not
                    // alter the URL.
                    shareIntent.data = Uri.parse(tweetLautchUrl.toString())
                    context.startActivity(shareIntent)
                }
23 -> {
                    val fragment = owner as com.fenmetix.crypto.defi.gas_options.GasOptionsBottomSheetFragment
                    // value is a Ref.ObjectRef, the holder Kotlin uses for a var captured by a
                    // lambda, so element is read at tap time and reflects the latest item
                    // assigned; it must be Parcelable or the cast throws.
                    val gasItem = value as kotlin.jvm.internal.Ref.ObjectRef<*>
                    val bundle = Bundle()
                    bundle.putBoolean("REQUEST_GAS_SETTING", true)
                    bundle.putDouble("REQUEST_SLIPPAGE", fragment.viewModel.slippage)
                    bundle.putParcelable("REQUEST_GAS_ITEM", gasItem.element as Parcelable)
                    // The result is posted on the activity's fragment manager under
                    // REQUEST_DEFI_ACTION, so only a listener registered there with that key
                    // receives it; the sheet is dismissed only after the result is set.
                    fragment.requireActivity().supportFragmentManager.setFragmentResult("REQUEST_DEFI_ACTION", bundle)
                    fragment.dismiss()
                }
21 -> {
                    // A tap on a blacklisted coin's row hands the coin to the row's item-click callback.
                    ((owner as app.blacklist.CheckableItemViewHolder).onItemClick as ((com.fenmetix.crypto.models.Coin) -> Unit)?)
                        ?.invoke(value as com.fenmetix.crypto.models.Coin)
                }
        }
    }

}
