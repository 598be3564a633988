/*
 * Routes one piece of data to the bottom-sheet fragment, with the kind of data chosen by the
 * integer given at construction. The kinds are a message to show, the select-all image, the submit
 * button's enabled state, a link to open, a tapped portfolio row, and the list to display. For a
 * tapped row it rewrites check states in the view model's portfoliosLiveData, then derives
 * checkboxStateLiveData from the whole list. Data is cast without checks, so each field value must
 * be paired with the matching data type.
 */
package app.taxreport

import androidx.core.view.isVisible
import com.fenmetix.crypto.cyderix.CydeRixBottomSheetFragment
import app.analytics.openLinkFromFragment
import report.tax.model.CheckState
import report.tax.model.ReportTaxPortfolioModel
import app.ui.showMessage

class CydeRixActionHandler(
    private val fragment: CydeRixBottomSheetFragment,
    private val field: Int
) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        when (field) {
            0 -> showMessage(fragment.context, data as String)
            // The drawable comes from the CheckState value itself through its resId.
            1 -> fragment.binding.selectAllImage.setImageResource((data as CheckState).resId)
            2 -> {
                val enabled = data as Boolean
                fragment.binding
                    .submitButton.isEnabled = enabled
                // The label's activated state follows the button, so both look enabled or disabled
                // together.
                fragment.binding
                    .submitLabel.isActivated = enabled
                }

            3 -> fragment.openLinkFromFragment((data as String))
            4 -> {
                val model = (data as ReportTaxPortfolioModel)
                with(fragment.viewModel()) {
                    if (model.isSubPortfolio) {
                        // Requires portfoliosLiveData to already hold a list, because a null value
                        // throws here.
                        val portfolios = portfoliosLiveData.value!!

                        // indexOf matches by equals. A model not in the list gives -1, and the
                        // assignment below then throws.
                        val clickedPortfolioIndex = portfolios.indexOf(model)
                        val parentPortfolio = portfolios.firstOrNull {
                            it.id == model.parentId
                        }

                        // When no parent is found this index is -1, but it is only used inside the
                        // null check below.
                        val parentPortfolioIndex = portfolios.indexOf(parentPortfolio)

                        val newList = portfolios.toMutableList()
                        // toMutableList makes a new list holding the same item objects. The toggle
                        // therefore also changes the model in the old list, while the later
                        // assignment still hands LiveData a new list instance.
                        newList[clickedPortfolioIndex].checkState = checkStateMapper.toggle(model.checkState)
                        if (parentPortfolio != null) {
                            val children = ArrayList<ReportTaxPortfolioModel>()
                            // Children are gathered after the toggle, so the clicked child's new
                            // state is counted.
                            for (item in newList) {
                                if (item.parentId == parentPortfolio.id) {
                                    children.add(item)
                                }
                            }

                            // Children share one state when all are checked or all are unchecked
                            val isUniform = children.all {
                                it.checkState == CheckState.CHECKED
                            } || children.all {
                                it.checkState == CheckState.UNCHECKED
                            }

                            val subPortfolioState = newList[clickedPortfolioIndex].checkState
                            // Suppose children A is CHECKED and B is UNCHECKED. Toggling B to
                            // CHECKED makes them uniform, so the parent becomes CHECKED. If the
                            // result stays mixed, the parent becomes SEMI_CHECKED. When uniform,
                            // the clicked child's state equals every child's, so it decides the
                            // parent.
                            newList[parentPortfolioIndex].checkState = if (isUniform) {
                                if (subPortfolioState == CheckState.CHECKED)
                                    CheckState.CHECKED
                                else
                                    CheckState.UNCHECKED
                            } else {
                                CheckState.SEMI_CHECKED
                            }
                        }

                        portfoliosLiveData.value = newList
                    } else {
                        val portfolios = portfoliosLiveData.value!!
                        val clickedPortfolioIndex = portfolios.indexOf(model)
                        val previousState = model.checkState
                        val newList = portfolios.toMutableList()
                        // The toggle is computed from previousState, read before this write. The
                        // parent and each child therefore receive the same value, replacing any
                        // mixed child states.
                        newList[clickedPortfolioIndex].checkState = checkStateMapper.toggle(previousState)
                        newList.forEachIndexed { index, item ->
                            if (item.parentId == model.id) {
                                newList[index].checkState = checkStateMapper.toggle(previousState)
                            }
                        }

                        portfoliosLiveData.value = newList
                    }

                    // The header is CHECKED only if every row, parents and children alike, is
                    // checked. An empty list passes the first all() and yields CHECKED.
                    checkboxStateLiveData.value = when {
                        portfoliosLiveData.value!!.all { it.checkState == CheckState.CHECKED } -> {
                            CheckState.CHECKED
                        }

                        portfoliosLiveData.value!!.all { it.checkState == CheckState.UNCHECKED } -> {
                            CheckState.UNCHECKED
                        }

                        else -> {
                            CheckState.SEMI_CHECKED
                        }
                    }
                }
            }

            else -> {
                // Any other field value is treated as the list to display. A null or empty list
                // shows the empty view and hides the content.
                val list = data as List<ReportTaxPortfolioModel>?

                fragment.binding
                    .emptyView.root.isVisible = list.isNullOrEmpty()
                fragment.setContentVisible(!list.isNullOrEmpty())
                fragment.adapter.submitList(list)
            }
        }
    }
}
