/*
 * Inflates the coin notes try dialog's view binding from a given LayoutInflater, as a reusable
 * function object.
 */
package app.callbacks2

import android.view.LayoutInflater
import app.ui.binding.DialogCoinNotesTryBinding

object CoinNotesTryBindingInflater: Function1<LayoutInflater,DialogCoinNotesTryBinding> {
    override operator fun invoke(p: LayoutInflater) = DialogCoinNotesTryBinding.inflate(p)
}
