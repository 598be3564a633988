package app.defi.approve

import android.net.Uri
import android.view.View
import app.format.CountFormatter
import com.fenmetix.crypto.defi.earn.WaitToConfirmDefiActionBottomSheetFragment
import utils.ViewUtils.showDialogFragment
import app.image.ImageLoader
import app.ui.binding.ActionPortfolioBinding
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.models_kt.WalletItem

/**
 * Single callback type whose behaviour is chosen by kind: 0 connection status, 1 wait sheet, 2
 * open wallet, 3 source wallet item, 4 target wallet item, 5 approve status, 6 a Boolean flag, any
 * other value the max-amount action. Kinds 1, 2 and 4 are built; the others wait in ActionPortfolioCallback2.2.kt (src/pending).
 */
class ActionPortfolioCallback2(
    private val viewModel: DefiApproveViewModel,
    private val fragment: ActionPortfolioFragment,
    private val kind: Int,
) : Function1<Any?, Unit> {

    /**
     * Same as the primary constructor with the first two arguments swapped, so callers may pass
     * the fragment first.
     */
    constructor(
        fragment: ActionPortfolioFragment,
        viewModel: DefiApproveViewModel,
        kind: Int,
    ) : this(viewModel, fragment, kind)

    // Read anew on every access, the fragment's binding must be present.
    private val binding
        get() = fragment.binding!! as ActionPortfolioBinding

    /**
     * p1 is cast to the type the chosen kind expects; a value of another type throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?) { when (kind) {
            1 -> {
                WaitToConfirmDefiActionBottomSheetFragment(
                    viewModel.actionType,
                    viewModel.actionModel,
                    viewModel.transactionDetails,
                    viewModel.session,
                    viewModel.pairing
                ).also {
                    // Kept on the fragment so the sheet can be reached after it is shown.
                    fragment.waitFragment = it
                    showDialogFragment(it, fragment.childFragmentManager)
                }
            }
            2 -> {
                (p1 as String?)?.run {
                    CountFormatter.openWallet(
                        fragment,
                        this,
                        viewModel.pairing?.uri?.run { Uri.parse(this) }
                    )
                }
            }
            4 -> {
                val item = p1 as WalletItem?
                viewModel.targetCoin = item?.coin
                item?.coin?.run {
                    fragment.clearAmountInput(false)
                }

                // Validated with the pair reversed compared with the source-coin check.
                item?.run {
                    fragment.applyCoinSelection(this.coin.identifier, viewModel.sourceCoin?.identifier, true)
                }

                binding.defiToSelectedCoinImage.visibility = when (item?.coin != null) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
                ImageLoader.loadOptionalDefault(
                    item?.coin?.iconUrl,
                    2131231385,
                    binding.defiToSelectedCoinImage
                )
                binding.defiToCoinSymbol.text = item?.coin?.symbol ?: fragment.getString(2132019374)
            }
        } }
}
