// The rest of NftCollectionsTabCallback (src/main/java): kind 2 (a search text reloading the list; no built sender, and
// the view model has no skipReload), 5 (the create-alert form for a collection, sent by the view model's
// openCreateAlert, which is not written) and 6 (the collection options popup's hidden switch, opened by
// ActionHandler kind 0, whose CollectionOptionsPopup waits). They go back into invoke's when as those join.
package app.ui.callbacks

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.create_alert.activity.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel

private fun NftCollectionsTabCallback.rest(obj: Any?) {
        when (caseIndex) {
            2 -> {
                // The string value is not used; the cast only checks its type.
                obj as String
                // A pending skipReload swallows exactly one reload, then clears itself so the next
                // call reloads.
                if (!fragment.viewModel.skipReload) {
                    fragment.viewModel.reloadCollections()
                } else {
                    fragment.viewModel.skipReload = false
                }
            }
            5 ->                 fragment.startActivity(
                    Intent(
                        fragment.requireContext(),
                        CreateAlertActivity::class.java
                    ).putExtras(Bundle().apply {
                        putParcelable(
                            "extra_create_edit_alert_model",
                            obj as CreateOrEditAlertModel
                        )
                    })
                )
            // True closes the popup and drops its reference; false toggles the switch and swaps
            // the label to match.
            6 ->                 if (obj as Boolean) {
                    fragment.popup?.dismiss()
                    fragment.popup = null
                } else {
                    val popup = fragment.popup
                    if (popup != null) {
                        val binding = popup.binding
                        // isChecked is the state before the toggle, so a switch that was on
                        // changes the label to the default column.
                        val isChecked = (binding.tertiaryView as SwitchCompat).isChecked
                        (binding.tertiaryView as SwitchCompat).isChecked = !isChecked
                        (binding.quaternaryView as AppCompatTextView).text = if (isChecked) {
                            popup.listAdapter.stringProvider.getString(R.string.column_default)
                        } else {
                            popup.listAdapter.stringProvider.getString(R.string.column_by_wallet)
                        }
                        (binding.quaternaryView as AppCompatTextView).isSelected = isChecked
                    }
                }
        }
}
