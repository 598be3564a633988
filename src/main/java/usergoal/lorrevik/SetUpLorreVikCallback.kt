/*
 * Runs the exit-strategy setup screen's actions on its fragment and view model, picking the action
 * by the type fixed at construction. The item branches rewrite the view model's item list and
 * publish it through mutableExitItems. Other branches toggle the loader container or the loading
 * dialog, toast an error, confirm the strategy and finish the activity, or open the details
 * dialog. Type 6 gives that dialog a new type-1 callback, so edits made there come back through
 * the item-replacement branch. The last branch either launches portfolio creation when no items
 * are shown or clears the selection and reapplies the search filter.
 */
package usergoal.lorrevik

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.showDialogFragment
import app.billing.BillingManager
import app.util.CommonUtils.isSimpleClassNameOf
import app.ui.ToastUtils
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity
import com.fenmetix.crypto.usergoal.fragment.SetUpLorreVikFragment
import com.fenmetix.crypto.usergoal.fragment.SetUpLorreVikLoadingDialogFragment
import com.fenmetix.crypto.usergoal.fragment.SetupLorreVikDetailsFragment
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel

/**
 * One callback class serves several events of the exit-strategy screen; type picks the branch;
 * any type above 6 falls to the last branch, which expects a View.
 */
class SetUpLorreVikCallback(
    private val fragment: SetUpLorreVikFragment,
    private val type: Int,
) : (Any?) -> Unit {

    override fun invoke(model: Any?) {
        when (type) {
            0 -> {
                // The cast throws ClassCastException if a caller passes anything but an
                // LorreVikItemModel for this type.
                model as LorreVikItemModel
                // indexOf compares with equals and gives -1 when the model is not in allItems;
                // updateItem receives that index unchanged.
                fragment.viewModel.updateItem(
                    item = model,
                    index = fragment.viewModel.allItems.indexOf(model),
                )
            }
            1 -> {
                model as LorreVikItemModel
                val viewModel = fragment.viewModel
                // Marks the screen as edited before the list changes.
                viewModel.editState.isEdited = true
                val items = viewModel.allItems
                // Replaces the stored item of the same coin with the edited one
                val oldModel = items.firstOrNull { item ->
                    item.coin.id == model.coin.id
                }
                // Expects a stored item with the same coin id; oldIndex keeps its position so the
                // edited model goes back into the same slot.
                val oldIndex = items.indexOf(oldModel)
                items.remove(oldModel)
                // A model with at least one exit price loses its recommended flag; with no prices
                // the flag is left as it was.
                if (model.exitPrices.isNotEmpty()) {
                    model.isRecommended = false
                }
                items.add(oldIndex, model)
                viewModel.mutableExitItems.value = items
                // findItem is queried by the old position and returns a possibly null model plus
                // an index; updateItem runs only when a model comes back.
                val (changedModel, index) = viewModel.findItem(oldIndex)
                if (changedModel != null) {
                    fragment.viewModel.updateItem(
                        item = changedModel,
                        index = index,
                    )
                }
            }
            2 -> {
                val isVisible = model as Boolean
                // binding!! throws NullPointerException if the fragment holds no binding when this
                // runs.
                fragment.binding!!.containerLorreVikLoader.isVisible = isVisible
            }
            3 -> {
                // A null message is passed on to ToastUtils unchanged.
                val errorMessage = model as String?
                ToastUtils
                    .showToast(
                        fragment.requireContext(),
                        errorMessage,
                    )
            }
            4 -> {
                val isVisible = model as Boolean
                // true adds a new loading dialog. false looks up the first child fragment whose
                // simple class name matches and dismisses it with state loss allowed, so the
                // dismiss also goes through after the fragment's state is saved.
                if (isVisible) {
                    SetUpLorreVikLoadingDialogFragment()
                        .showDialogFragment(fragment.childFragmentManager)
                } else {
                    (
                        fragment.childFragmentManager.fragments
                            .firstOrNull { fragment ->
                                fragment.isSimpleClassNameOf("SetUpLorreVikLoadingDialogFragment")
                            } as? SetUpLorreVikLoadingDialogFragment
                        )
                        ?.dismissAllowingStateLoss()
                }
            }
            5 -> {
                // The view model's search query is sent as the source parameter of the
                // confirmation event.
                val source = fragment.viewModel.searchQuery
                AnalyticsTracker.dispatchEvent(
                    "exit_strategy_confirmed",
                    true,
                    true,
                    false,
                    AnalyticsParam(
                        "source",
                        source,
                    ),
                )
                // Clears the selected_goal_or_exit_strategy flag; apply writes to storage
                // asynchronously.
                AppPreferences.preferences.edit()
                    .putBoolean("selected_goal_or_exit_strategy", false)
                    .apply()
                // The result is set before finish so the calling activity receives RESULT_OK.
                fragment.requireActivity().setResult(Activity.RESULT_OK)
                fragment.requireActivity().finish()
            }
            6 -> {
                val selected = model as LorreVikItemModel
                val source = fragment.viewModel.searchQuery
                // True only for a premium user who already has at least 10 items with exit prices
                // and picked an item without any. For example, 10 priced items and an unpriced
                // pick give true, while 9 priced items or an already priced pick give false. The
                // value goes to the dialog as enabled.
                val maxPrices = BillingManager.isPremium() &&
                    fragment.viewModel.allItems.filter { item ->
                        item.exitPrices.isNotEmpty()
                    }.size >= 10 && selected.exitPrices.isEmpty()
                SetupLorreVikDetailsFragment(
                    lorreVik = selected,
                    enabled = maxPrices,
                    source = source,
                    callback = SetUpLorreVikCallback(
                        fragment = fragment,
                        type = 1,
                    ),
                ).showDialogFragment(fragment.childFragmentManager)
            }
            else -> {
                // The cast only checks the argument's type; the view itself is not used.
                model as View
                val viewModel = fragment.viewModel
                // A null or empty exitItems value means nothing is listed, so the add-portfolio
                // screen is launched through the fragment's launcher instead.
                if (viewModel.exitItems.value.isNullOrEmpty()) {
                    fragment.requireContext().apply {
                        fragment.addPortfolioLauncher.launch(
                            Intent(
                                this,
                                AddPortfolioActivity::class.java,
                            ).apply {
                                putExtra(
                                    "EXTRA_KEY_SOURCE",
                                    "portfolio_page_plus",
                                )
                                putExtra(
                                    "extra_key_add_manual_hidden",
                                    false,
                                )
                                putExtra(
                                    "extra_key_click_add_manual",
                                    false,
                                )
                            },
                        )
                    }
                } else {
                    // Emitting Unit tells observers to clear the current selection.
                    viewModel.mutableClearSelection.value = Unit
                    val searchText = viewModel.searchText
                    // Re-applies the current search text to the full list
                    viewModel.mutableExitItems.value = if (searchText != null && !searchText.isBlank()) {
                        // Matches coin names case-insensitively against searchText, which is read
                        // again for each item. For example, the query "bit" keeps "Bitcoin". A
                        // null coin name counts as empty and never matches a non-blank query.
                        viewModel.allItems.asSequence()
                            .filter { item ->
                                item.coin.name.orEmpty().contains(viewModel.searchText.orEmpty(), ignoreCase = true)
                            }
                            .toList()
                    } else {
                        viewModel.allItems
                    }
                    // Loading is switched off only after the list has been published.
                    viewModel.mutableLoading.value = false
                }
            }
        }
    }
}
