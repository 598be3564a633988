// Listeners and observers of CreateWalletFragment's PIN boxes (DelayedUiRunnable's kind 3, which opens the keyboard again, is in
// PortfoliosPageListeners.kt): one file, as they only serve that screen.
package com.walletconnect

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import com.fenmetix.crypto.home.wallet.create_wallet.CreateWalletFragment
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.util.Utils
import common.Event

/** Moves the typing to [box]: it alone takes focus, and the keyboard opens on it. */
private fun CreateWalletFragment.focusBox(box: EditText) {
    for (input in inputList.orEmpty()) {
        input.isFocusable = input === box
        input.isFocusableInTouchMode = input === box
    }
    box.requestFocus()
    Utils.showKeyboard(context, box)
}

/** Empties the boxes (drawn in the error state when the view model says so) and starts again at the first. */
private fun CreateWalletFragment.resetBoxes() {
    val boxes = inputList ?: return
    for (input in boxes) {
        input.setText("")
        input.setBackgroundResource(if (getViewModel().pinError) R.drawable.bg_wallet_pin_error else R.drawable.selector_wallet_pin)
    }
    boxes.firstOrNull()?.let { focusBox(it) }
}

/** Delete in an empty box erases the previous box's digit and moves back to it (the first box has no previous). */
class PinBoxDeleteListener(private val fragment: CreateWalletFragment, private val box: EditText, private val previous: EditText?) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_DEL || event.action != KeyEvent.ACTION_DOWN) return false
        if (box.text.isNotEmpty() || previous == null) return false
        fragment.getViewModel().removeLast()
        previous.setText("")
        fragment.focusBox(previous)
        return true
    }
}

/** A digit typed in box [index] goes to the view model, and the typing moves on to [next]. */
class PinBoxTextWatcher(private val fragment: CreateWalletFragment, private val index: Int, private val next: EditText?, private val box: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) {
        // an emptied box (the boxes reset) and a box not at the PIN's length are not typing
        if (s.length != 1 || index != fragment.getViewModel().pin.length) return
        fragment.binding?.labelError?.visibility = View.GONE
        if (next != null) fragment.focusBox(next)
        fragment.getViewModel().append(s)
    }
}

/** DelayedUiRunnable kind 3 (PortfoliosPageListeners.kt): the keyboard opened again on [box] once the PIN step settled. */
internal fun reopenPinKeyboard(fragment: CreateWalletFragment, box: EditText) {
    if (fragment.isAdded && box.hasFocus()) Utils.showKeyboard(fragment.context, box)
}

/** The step changed: [confirming] asks the PIN again, else it is typed first; the boxes start over. */
class PinStepHandler(private val fragment: CreateWalletFragment) : (Boolean?) -> Unit {
    override fun invoke(confirming: Boolean?) {
        val binding = fragment.binding ?: return
        binding.labelTitle.setText(if (confirming == true) R.string.label_confirm_wallet_pin else R.string.label_create_wallet_pin)
        binding.labelDescription.setText(if (confirming == true) R.string.label_confirm_wallet_pin_description else R.string.label_create_wallet_pin_description)
        fragment.resetBoxes()
    }
}

/** An error: shown under the boxes, which are drawn in the error state and start over. */
class PinErrorHandler(private val fragment: CreateWalletFragment) : (String) -> Unit {
    override fun invoke(message: String) {
        val binding = fragment.binding ?: return
        binding.labelError.text = message
        binding.labelError.visibility = View.VISIBLE
        fragment.resetBoxes()
    }
}

/** Hands each value to [handler] ([tag] 0: the step observer). */
class TaggedObserver<T>(private val handler: (T) -> Unit, private val tag: Int) : Observer<T> {
    override fun onChanged(value: T) = handler(value)
}

/** Hands an event's content to [handler] once (not again when the view is recreated). */
class ConsumingEventObserver<T>(private val handler: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        if (value.consumed.compareAndSet(false, true)) handler(value.content)
    }
}
