package usergoal.lorrevik

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.showDialogFragment
import app.util.CommonUtils.isSimpleClassNameOf
import app.ui.ToastUtils
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity
import com.fenmetix.crypto.usergoal.fragment.SetUpLorreVikFragment
import com.fenmetix.crypto.usergoal.fragment.SetUpLorreVikLoadingDialogFragment
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel

/**
 * One callback class serves several events of the exit-strategy screen; type picks the branch, and
 * kinds 1 and 6 (the details sheet and its result) are in SetUpLorreVikCallback.2.kt until that sheet is built;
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
                fragment.viewModel.updateItem(
                    item = model,
                    index = fragment.viewModel.allItems.indexOf(model),
                )
            }
            2 -> {
                val isVisible = model as Boolean
                // binding is force-unwrapped, so this branch must only run while the fragment's
                // view exists.
                fragment.binding!!.containerLorreVikLoader.isVisible = isVisible
            }
            3 -> {
                val errorMessage = model as String?
                ToastUtils
                    .showToast(
                        fragment.requireContext(),
                        errorMessage,
                    )
            }
            4 -> {
                val isVisible = model as Boolean
                if (isVisible) {
                    // Type 4 shows the loading dialog on true and on false dismisses it, found by
                    // simple class name among the child fragments.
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
                // The preference is cleared before the activity finishes, so it is already false
                // when the caller gets RESULT_OK.
                AppPreferences.preferences.edit()
                    .putBoolean("selected_goal_or_exit_strategy", false)
                    .apply()
                fragment.requireActivity().setResult(Activity.RESULT_OK)
                fragment.requireActivity().finish()
            }
            else -> {
                model as View
                val viewModel = fragment.viewModel
                // With no items, the user is sent to add a portfolio instead of continuing.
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
                    viewModel.mutableClearSelection.value = Unit
                    val searchText = viewModel.searchText
                    // Re-applies the current search text to the full list
                    viewModel.mutableExitItems.value = if (searchText != null && !searchText.isBlank()) {
                        viewModel.allItems.asSequence()
                            .filter { item ->
                                item.coin.name.orEmpty().contains(viewModel.searchText.orEmpty(), ignoreCase = true)
                            }
                            .toList()
                    } else {
                        viewModel.allItems
                    }
                    // Loading is cleared only in this branch; the add-portfolio path leaves it
                    // unchanged.
                    viewModel.mutableLoading.value = false
                }
            }
        }
    }
}
