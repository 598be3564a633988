/*
 * Forwards a click to a string callback with the value of the FieldModel that the owning holder
 * has bound. The two public constructors differ only in argument order, and that order picks the
 * mode: listener first always forwards, and owner first forwards only when the bound field is
 * clickable.
 */
package app.callbacks3

import android.view.View
import app.placeholder.MultiTypeViewHolder
import com.fenmetix.crypto.portfolio_analytics.models.model.FieldModel

class FieldClickListener private constructor(
    private val kind: Int,
    private val owner: MultiTypeViewHolder,
    private val listener: (String) -> Unit
) : (View) -> Unit {

    constructor(owner: MultiTypeViewHolder, listener: (String) -> Unit) : this(1, owner, listener)

    constructor(listener: (String) -> Unit, owner: MultiTypeViewHolder) : this(0, owner, listener)

    override fun invoke(it: View) {
        when (kind) {
            0 -> listener.invoke(
                (owner.boundItem as FieldModel).value
            )
            else -> if ((owner.boundItem as FieldModel).clickable) {
                listener.invoke(
                    (owner.boundItem as FieldModel).value
                )
            }
        }
    }
}
