package app.alerts.volume

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.analytics.hideView
import app.analytics.showView
import app.coinlist.CoinAdapter
import app.dispatch4.MarketReportSelection
import app.session.UserSession
import app.user.email.InputFieldValuesModel
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateNFTPriceAlertFragment
import com.fenmetix.crypto.home.more.edit_email.EditEmailFragment
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.widgets.MyCustomPicker
import searchbar.SearchStateItem

// The rest of FieldTextWatcher: onTextChanged's kinds 8 (app.coinlist.CoinAdapter, still pending) and 11 (MyCustomPicker
// with app.dispatch4.MarketReportSelection, in no file), afterTextChanged's kinds 1 (CreateNFTPriceAlertFragment, in no
// file) and 4 (a CSSearchView with imagePicker, listeners and searchbar.SearchStateItem; the built one watches its own
// text). Every other kind is in FieldTextWatcher.kt (with afterTextChanged's no-op 5 and onTextChanged's 5).
// Move each back into it when it compiles, then delete this file.
/**
 * Dispatches on kind; each kind expects target to be one specific type, and a mismatched pair
 * throws ClassCastException on the first text change.
 */
class FieldTextWatcher(val target: Any, val kind: Int) : TextWatcher {
  override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
    when (kind) {
      8 -> {
        val adapter = target as CoinAdapter
        // Skipped while the adapter is updating, so programmatic text changes do not feed back
        // into amount.
        if (!adapter.isUpdating) {
          if (charSequence!!.toString().isEmpty()) {
            // An empty field is stored as "0" rather than an empty string, so amount always holds
            // a number-like value.
            adapter.amount = "0"
          } else {
            adapter.amount = charSequence.toString()
          }
          // Refreshes every item except the one being edited
          if (adapter.selectedPosition != -1) {
            var position = 0
            while (position < adapter.items.size) {
              if (position != adapter.selectedPosition) {
                // The edited row is left alone so its input view keeps focus and cursor while the
                // others rebind.
                adapter.notifyItemChanged(position)
              }
              position++
            }
          }
        }
      }
      11 -> {
        val picker = target as MyCustomPicker
        var position = 0
        while (position < picker.items.size) {
          // Every item equal to the typed text triggers a reload, so duplicate entries load the
          // report more than once.
          if (charSequence!!.toString() == picker.items[position]) {
            val listener = picker.listener
            if (listener != null) {
              val selection = listener as MarketReportSelection
              val presenter = selection.presenter
              // Picker positions map to the report periods
              val period = when (position) {
                1 -> "1w"
                2 -> "1m"
                3 -> "3m"
                4 -> "1y"
                else -> "24h"
              }
              val adapter = presenter.adapter
              // The period is stored before loading so the adapter rebind reads the new selection.
              adapter.fragment.selectedPeriods.put(selection.reportKey, period)
              presenter.loadReport(selection.report, period)
              adapter.notifyDataSetChanged()
            }
          }
          position++
        }
      }
    }
  }

  override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
  }

  override fun afterTextChanged(editable: Editable?) {
    when (kind) {
      // kinds 0, 2 and 3 (the market cap, price-limit and volume forms' notes) are in FieldTextWatcher.kt
      1 -> {
        if (editable != null) {
          val value = editable.toString()
          if (value != null) {
            val fragment = target as CreateNFTPriceAlertFragment
            fragment.viewModel.alertModel.notes = value
          }
        }
      }
      4 -> {
        // A null editable becomes the string "null" here, which counts as Filled.
        val text = editable.toString()
        val view = target as CSSearchView
        val state = if (text.length == 0) SearchStateItem.Empty else SearchStateItem.Filled
        val imagePicker = view.imagePicker
        var callback = imagePicker.callback
        // The callback runs only on an Empty/Filled transition, while listeners get every change.
        if (imagePicker.state != state) {
          imagePicker.state = state
          callback(state)
        }
        val listeners = view.listeners
        if (listeners != null) {
          val iterator = listeners.iterator()
          while (iterator.hasNext()) {
            val searchTextListener = iterator.next()
            searchTextListener.onSearchTextChanged(text)
          }
        }
      }
      // else (the DalmeTixInputField) is in FieldTextWatcher.kt
    }
  }
}
