/*
 * Runs one of several unrelated deferred actions, picked by kind and fed three untyped values that
 * each branch casts to what it needs. The branches lay out a coin's link chips, store
 * portfolio-limit data from a JSON response, and record WorkManager progress inside a database
 * transaction. Others build a connection fragment by reflection, update a shared link's portfolio,
 * start a captcha login, or scroll an analytics tab to the middle of its strip; any other kind
 * delegates to the conversation repository. The result is Unit, except null for the progress
 * branch, the new fragment for the reflection branch and the delegate's own result.
 */
package app.callbacks2

import android.animation.ObjectAnimator
import android.app.Application
import android.widget.HorizontalScrollView
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import app.analytics.AppPreferences
import app.analytics.getContentWidth
import app.analytics.getFragmentDpToPixels
import app.analytics.getScreenWidth
import app.analytics.hideView
import app.analytics.showView
import app.continuation.ConnectionPagerAdapter
import app.coroutine.CaptchaLoginCallback
import app.coroutine.ConnectWalletViewModel
import app.holdings.CoinLinkModel
import app.intercom.dto.PortfolioLimitsDTO
import app.dorlelor.LinkItem
import app.mapping.ModelMapper
import app.mapping.CurrencyIntentFactory
import app.session.SessionManager
import app.ui.binding.CoinDetailsBinding
import app.ui.binding.DashboardBinding2
import androidx.work.Data
import androidx.work.Logger
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkProgress
import androidx.work.impl.utils.WorkProgressUpdater
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.link_sharing.DorleLorActivity
import com.google.gson.Gson
import io.intercom.android.nexus.NexusClient
import io.intercom.android.sdk.m5.conversation.data.ConversationRepository
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.util.UUID

/**
 * Primary, secondary and tertiary mean different things for each kind; passing them in the wrong
 * order shows up only as a ClassCastException when invoke runs.
 */
class CoinOverviewRunnable(
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val fragment = secondary as CoinOverviewFragment
                val binding = tertiary as CoinDetailsBinding
                val links = primary as List<CoinLinkModel>?
                val groupLinks = binding.groupLinks
                // Links are laid out only while the fragment is attached, since requireActivity
                // would throw otherwise; with no links or a detached fragment the whole group is
                // hidden.
                if (!links.isNullOrEmpty() && fragment.isAdded) {
                    val linksContainer = binding.linksContainer
                    with(linksContainer) {
                        // Clearing first means childCount later counts only the links added in
                        // this pass.
                        removeAllViews()
                        showView(groupLinks)
                        // The width allowed for the chips is the screen width minus 90 dp
                        // converted to pixels.
                        val availableWidth = fragment.requireActivity().getScreenWidth() - fragment.getFragmentDpToPixels(90)
                        // Adds links while they fit; the first one that overflows is replaced by a "+N" item
                        for (link in links) {
                            // If the row is already full before the next link is added, layout
                            // stops with no +N item.
                            if (getContentWidth() >= availableWidth) {
                                return Unit
                            }
                            fragment.addLinkView(link, false)
                            if (getContentWidth() > availableWidth) {
                                removeViewAt(childCount - 1)
                                // For example, with 5 links where 3 fit and the fourth overflows,
                                // removing the fourth leaves childCount at 3, so the chip reads
                                // +2.
                                val extraItems = links.size - childCount
                                fragment.addLinkView(CoinLinkModel(null, String.format("+%s", extraItems), null),
                                    true)
                                return Unit
                            }
                        }
                    }
                } else {
                    hideView(groupLinks)
                }
            }
            1 -> {
                val response = secondary as JSONObject
                val gson = tertiary as Gson
                val application = primary as Application?
                if (application != null) {
                    try {
                        // A response without limits is ignored, and any parse or conversion error
                        // is caught and printed so it never leaves this branch.
                        if (response.has("limits")) {
                            val converter = CurrencyIntentFactory(ModelMapper(), 4)
                            val dto = gson.fromJson(
                                response.getJSONObject("limits").toString(),
                                PortfolioLimitsDTO::class.java)
                            var portfolioLimits = converter.toPortfolioLimitsModel(dto)
                            // The flag is true only when the converted status equals the string
                            // error; apply writes the preference asynchronously.
                            AppPreferences.sharedPreferences
                                .edit()
                                .putBoolean("key_portfolio_limit_error",
                                    portfolioLimits.status == "error")
                                .apply()
                            SessionManager.showPortfolioLimits(application, portfolioLimits)
                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            }
            2 -> {
                val progressUpdater = primary as WorkProgressUpdater
                val id = secondary as UUID
                val idString = id.toString()
                val progress = tertiary as Data?
                Logger.get().debug(UPDATER_TAG, "Updating progress for $id ($progress)")
                // the updater's database (its field is package-private): WorkManager's own, which it is made with
                val workDatabase = WorkManagerImpl.getInstance()!!.workDatabase
                // Lookup and insert share one transaction, so the RUNNING check and the write see
                // the same stored state.
                workDatabase.beginTransaction()
                try {
                    // An unknown work id throws IllegalStateException, which the catch below logs
                    // and then rethrows to the caller.
                    val workSpec = workDatabase.workSpecDao().getWorkSpec(idString)
                        ?: throw IllegalStateException("Calls to setProgressAsync() must complete " +
                                "before a ListenableWorker signals completion of work by returning an " +
                                "instance of Result.")
                    // Progress is stored only for RUNNING work; any other state just logs a
                    // warning, and the transaction still commits.
                    if (workSpec.state == WorkInfo.State.RUNNING) {
                        val record = WorkProgress(idString, progress!!)
                        workDatabase.workProgressDao().insert(record)
                    } else {
                        Logger.get().warning(UPDATER_TAG,
                            "Ignoring setProgressAsync(...). WorkSpec ($idString) is not in a RUNNING state.")
                    }
                    workDatabase.setTransactionSuccessful()
                } catch (e: Throwable) {
                    Logger.get().error(UPDATER_TAG, "Error updating Worker progress", e)
                    throw e
                } finally {
                    // endTransaction always runs, and because setTransactionSuccessful is reached
                    // only when nothing threw, a failure rolls the transaction back.
                    workDatabase.endTransaction()
                }
                // This branch alone returns null instead of Unit.
                return null
            }
            3 -> {
                val fragmentClass = primary as Class<*>
                val argumentsFactory = secondary as ConnectionPagerAdapter
                val connectionType = tertiary as ConnectionPortfolio.ConnectionTypes
                // The class needs a no-argument constructor or reflection throws; the new fragment
                // gets arguments built for the connection type and is returned.
                return (fragmentClass.getDeclaredConstructor().newInstance() as Fragment).apply {
                    arguments = argumentsFactory.createArguments(connectionType)
                }
            }
            4 -> {
                val link = primary as LinkItem
                val activity = tertiary as DorleLorActivity
                // The portfolio name comes from the first portfolio model whose id equals the new
                // connection id, or becomes null if none matches; the adapter then updates the
                // item.
                link.connectionId = secondary as String?
                link.portfolioName = activity.viewModel.portfolioModels
                    .firstOrNull { it.id == link.connectionId }
                    ?.name
                activity.getAdapter().updateItem(link)
            }
            5 -> {
                val connectWalletViewModel = primary as ConnectWalletViewModel
                val email = secondary as String
                val password = tertiary as String
                // Loading is cleared before the captcha is shown, and the callback is given the
                // view model together with the email and password.
                connectWalletViewModel.loadingLiveData.value = false
                connectWalletViewModel.showCaptcha(CaptchaLoginCallback(connectWalletViewModel,
                    email,
                    password,
                    4))
            }
            6 -> {
                val radioButton = secondary as RadioButton
                val view = tertiary as DashboardBinding2
                // The target scrollX puts the button's left edge at the strip's horizontal centre:
                // a button at left 600 in a 400-pixel-wide scroll view gives 600 - 200 = 400.
                val intArray = IntArray(1) {
                    return@IntArray radioButton.left - (view.svAnalyticsSection as HorizontalScrollView).width / 2
                }
                // With a single value the animator runs from the current scrollX to the target,
                // over 200 ms.
                ObjectAnimator.ofInt(view.svAnalyticsSection as HorizontalScrollView,
                    "scrollX",
                    *intArray).apply {
                    duration = 200L
                    start()
                }
            }
            else -> return ConversationRepository.a(primary as NexusClient, secondary as ConversationRepository, tertiary as CoroutineScope)
        }
        return Unit
    }

    /**
     * The tag is built once when the companion is initialised and is shared by every instance's
     * log calls.
     */
    companion object {
        /** WorkProgressUpdater's log tag (its own field is package-private). */
        private val UPDATER_TAG = Logger.tagWithPrefix("WorkProgressUpdater")
    }
}
