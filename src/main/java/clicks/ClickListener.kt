package clicks

import accountsettings.SettingsActionViewHolder
import android.view.View
import app.defi.DeFiItemInfoModel
import androidx.appcompat.widget.AppCompatEditText
import com.fenmetix.crypto.portfolio.edit.base.EditPortfolioInputView
import util.showKeyboard
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.home.more.account_settings.AccountSettingsDialogFragment
import com.fenmetix.crypto.home.more.edit_email.EditEmailFragment
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nftalerts.NftSearchViewHolder
import app.ui.ToastUtils
import com.fenmetix.crypto.home.alerts.nft.NftCollectionsAlertSearchFragment
import search.NftCollectionsAlertSearchBinding

// Types whose screens are not in the build are in ClickListener.2.kt (pending); move each back into
// this when as its screen lands, then delete that file.
/**
 * Click listener shared by several screens: [type] selects the handler and [target] is the object it acts on.
 */
class ClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val holder = target as DefiAssetViewHolder
                holder.listener?.onItemClick((holder.boundItem as DeFiItemInfoModel).action)
            }
            6 -> {
                val fragment = target as NftCollectionsAlertSearchFragment
                val context = fragment.requireContext()
                ToastUtils.hideKeyboard(context, (fragment.binding!! as NftCollectionsAlertSearchBinding).searchInput)
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            7 -> {
                val holder = target as NftSearchViewHolder
                holder.onSelect.invoke(holder.nftCollection)
            }
            10 -> {
                val binding = (target as EditPortfolioInputView).binding
                (binding.etEditPortfolio as AppCompatEditText).requestFocus()
                val editText = binding.etEditPortfolio as AppCompatEditText
                editText.context.showKeyboard(editText)
                val text = editText.text
                if (text != null) {
                    editText.setSelection(text.length)
                }
            }
            14 -> {
                val holder = target as SettingsActionViewHolder
                // Fails when the action was never set
                holder.settingsAction
                val dialog = holder.clickHandler.fragment as AccountSettingsDialogFragment
                dialog.onActionClick?.invoke()
                dialog.dismiss()
            }
            15 -> (target as AccountSettingsDialogFragment).dismiss()
            else -> {
                val editEmailFragment = target as EditEmailFragment
                editEmailFragment.clearErrors()
                val accountViewModel = editEmailFragment.viewModel
                val email = (editEmailFragment.binding.primaryView as TextInputEditText).text.toString()
                val password = (editEmailFragment.binding.secondaryView as TextInputEditText).text.toString()
                accountViewModel.viewModelScope.launch(Dispatchers.Main + accountViewModel.exceptionHandler) {
                    accountViewModel.changeEmail(email, password)
                }
            }
        }
    }
}
