// The rest of ConnectionStateCallback: type 0 (the connection fields filled from a scanned QR's map; its
// com.fenmetix.crypto.util.widgets.ConnectionInputField is the build's app.ui.chart one, whose key is a property and
// whose setText takes no null), type 1 (the fields view's loading state) and type 4
// (the host's loading dialog) of the QR and multiple-accounts flows, not in the build. Goes back into
// invoke's when when they compile, then delete this file.
package app.portfolio.connection

import androidx.core.view.forEach
import com.fenmetix.crypto.util.widgets.ConnectionInputField

            0 -> {
                // Each field looks itself up in the map by its key, and a missing key passes null
                // to setText.
                val map = p1 as Map<String, String>? ?: return
                fragment.binding.layoutFields.let {
                    it.forEach { child ->
                        val inputField = child as ConnectionInputField
                        val value = map[inputField.getKey()]
                        inputField.setText(value)
                    }
                }
            }

            1 -> {
                val loading = p1 as Boolean
                // The button's enabled state is set straight from the loading flag.
                fragment.submitButton().isEnabled = loading
                fragment.fieldsView().setLoading(loading)
            }

            4 -> {
                val loading = p1 as Boolean
                fragment.baseActivity.showLoading(loading)
            }
