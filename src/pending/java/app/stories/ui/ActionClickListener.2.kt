// The rest of app.stories.ui.ActionClickListener.onClick (its kind 1, the exchange edit form's key QR button, and kind
// 2, the API-sync page's per-field QR button, are in the built ActionClickListener.kt, which EditExchangeCallback sets
// under the other name for it, qrscan.QrScanAction). Waiting: kind 0 (CoinOverviewViewModel.onPositionClicked, in no
// file), kind 3 (app.news.ValuePickerItem, in no file; the built ValuePickerActivity answers its own list
// taps) and the last kind (app.slider.ValueSliderState, app.dialogs.ValueSliderDialog, in no file). Each goes back into
// the `when (type)` of ActionClickListener.kt once its screen sets it.
package app.stories.ui

import android.app.Activity
import android.content.Intent
import app.dialogs.ValueSliderDialog
import app.news.ValuePickerItem
import app.slider.ValueSliderState
import com.fenmetix.crypto.activities.ValuePickerActivity

// in onClick's when (type), before 1:
            0 -> CoinOverviewViewModel.onPositionClicked(object_ as CoinOverviewViewModel, position)
// after 1:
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
