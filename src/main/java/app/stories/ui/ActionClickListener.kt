package app.stories.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import app.dialogs.ValueSliderDialog
import app.intents.AppIntentFactory
import app.news.ValuePickerItem
import app.portfolio.connection.ConnectionViewModel
import app.slider.ValueSliderState
import com.fenmetix.crypto.activities.ValuePickerActivity
import com.fenmetix.crypto.portfolio.connection.api_sync_connection.ApiSyncConnectionFragment
import com.fenmetix.crypto.portfolio.edit.exchange.EditExchangePortfolioFragment
import portfolio.edit.exchange.EditExchangePortfolioViewModel

/**
 * One click listener serves several screens; type picks the branch and object_ must be the
 * matching owner, or the cast throws ClassCastException.
 */
class ActionClickListener(
    val position: Int, val type: Int, val object_: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> CoinOverviewViewModel.onPositionClicked(object_ as CoinOverviewViewModel, position)
            1 -> {
                val fragment = object_ as EditExchangePortfolioFragment
                (fragment.viewModel as EditExchangePortfolioViewModel).fieldIndex = position
                fragment.qrScanLauncher.launch(
                    AppIntentFactory(
                        fragment.requireContext()
                    ).createScanQrIntent(), null
                )
            }
            2 -> {
                val fragment = object_ as ApiSyncConnectionFragment
                (fragment.viewModel as ConnectionViewModel).fieldIndex = position
                fragment.qrScanLauncher.launch(
                    AppIntentFactory(
                        fragment.requireContext()
                    ).createScanQrIntent(), null
                )
            }
            3 -> {
                // Only the item's activity is used; position indexes the activity's values list
                // and must be in range.
                val fragment = (object_ as ValuePickerItem<*>)
                val intent = Intent()
                intent.putExtra("SELECTED_POSITION", position)
                val activity = fragment.activity as ValuePickerActivity
                intent.putExtra(
                    "SELECTED_VALUE", activity.values[position] as String
                )
                // The data extra is added only when selectedData is non-null.
                activity.selectedData?.let { selectedData ->
                    intent.putExtra(
                        "DATA_EXTRA", selectedData
                    )
                }
                // The result must be set before finish() for the caller to receive it.
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
            else -> {
                val state = object_ as ValueSliderState
                // Tapping the current index skips the update and only dismisses the dialog.
                if (position != state.index) {
                    val dialog = state.dialog as ValueSliderDialog
                    // values must be a FloatArray, and position must be a valid index into it.
                    val newValue = (state.values as FloatArray)[position]
                    ValueSliderDialog.updateValue(dialog, newValue)
                }
                val dialog = state.dialog
                (dialog as ValueSliderDialog).dialog.dismiss()
            }
        }
    }
}
