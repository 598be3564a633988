/*
 * Turns events from the multiple-accounts screen into actions, and the mode passed to the
 * constructor decides which action each call runs. Mode 0 finishes the host activity with
 * RESULT_OK and the view model's available account types. Mode 1 finishes it with RESULT_CANCELED,
 * and mode 2 opens an info bottom sheet. Any other mode treats the argument as the account list to
 * display and sets which buttons show. An instance keeps no state beyond its fragment and mode, so
 * the same instance can take repeated events.
 */
package app.portfolio.accounts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.showDialogFragment
import app.ui.binding.MultipleAccountsBinding
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio.connection.multi_accounts.MultipleAccountsFragment
import com.fenmetix.crypto.portfolio.connection.multi_accounts.model.MultipleAccountModel

public class MultipleAccountsActionHandler(
    public val fragment: MultipleAccountsFragment,
    public val mode: Int
) : Function1<Any, Unit> {
    /**
     * Modes 0 to 2 ignore the argument; other modes require a List of MultipleAccountModel, and a
     * value of another type fails the cast.
     */
    override fun invoke(p1: Any) {
        when (mode) {
            0 -> {
                val activity = fragment.requireActivity()
                val intent = Intent()
                // The cast assumes the view model returns Strings, and the copy into an ArrayList
                // is needed because putStringArrayListExtra accepts only that type.
                val collection = fragment.viewModel().getAvailableAccountTypes() as Collection<String>
                intent.putStringArrayListExtra("extra_key_available_types", ArrayList(collection))
                // The result is set before finish so that it is delivered to the caller with the
                // closing activity.
                activity.setResult(Activity.RESULT_OK, intent)
                fragment.requireActivity().finish()
            }

            1 -> {
                fragment.requireActivity().setResult(Activity.RESULT_CANCELED)
                fragment.requireActivity().finish()
            }

            2 -> {
                val title = fragment.getString(com.fenmetix.crypto.R.string.multiple_accounts_info_title)
                val message = fragment.getString(com.fenmetix.crypto.R.string.multiple_accounts_info_message)
                val infoModel = InfoModel(title, message)
                val infoFragment = InfoBottomSheetFragment()
                val bundle = Bundle()
                // The model travels in the fragment arguments under the key info_model.
                bundle.putParcelable("info_model", infoModel)
                infoFragment.arguments = bundle
                // Showing it through the child fragment manager ties the sheet's lifetime to this
                // fragment rather than to the activity.
                infoFragment.showDialogFragment(fragment.childFragmentManager)
            }

            else -> {
                val list = p1 as List<MultipleAccountModel>
                // The adapter's items are replaced in place and the whole list is redrawn, since
                // notifyDataSetChanged reports no per-item changes.
                fragment.adapter.value.run {
                    items.clear()
                    items.addAll(list)
                    notifyDataSetChanged()
                }
                // Update button and subtitle show when any account failed;
                // continue shows when at least one account succeeded
                val binding: MultipleAccountsBinding = fragment.binding
                // For example, a list with one failed and one successful account shows update,
                // subtitle and continue together, while an empty list hides all three.
                binding.btnMultipleAccountsUpdate.visibility =
                    if (list.any { elem ->
                            elem.errorMessage != null
                        }) View.VISIBLE else View.GONE
                fragment.binding.tvMultipleAccountsSubtitle.visibility =
                    if (list.any { elem ->
                            elem.errorMessage != null
                        }) View.VISIBLE else View.GONE
                fragment.binding.containerMultipleAccountsContinue.visibility =
                    if (list.isNotEmpty() && list.any { elem ->
                            elem.errorMessage == null
                        }) View.VISIBLE else View.GONE
            }
        }
    }
}
