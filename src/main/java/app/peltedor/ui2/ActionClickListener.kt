/*
 * Routes a header button click to the owner's callbacks: action 1 invokes onClosed, while 0 and
 * any other value invoke onShareRequest.
 */
package app.peltedor.ui2

import android.view.View

internal class ActionClickListener(val owner: PeltedorHeaderContainer, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> owner.onShareRequest.invoke()
            1 -> owner.onClosed.invoke()
            else -> owner.onShareRequest.invoke()
        }
    }
}
