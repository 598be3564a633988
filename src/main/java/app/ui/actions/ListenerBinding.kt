package app.ui.actions

import android.view.View
import app.placeholder.MultiTypeViewHolder
import com.fenmetix.crypto.discover.model.DiscoverPortfolioModel

/**
 * Click handler for a discover portfolio item: kind 0 passes the portfolio's address
 * to the copy listener, kind 1 passes its id to the click listener.
 */
class ListenerBinding : Function1<View, Unit> {
    val kind: Int
    val owner: MultiTypeViewHolder
    val listener: (String?) -> Unit

    constructor(
        owner: MultiTypeViewHolder,
        listener: (String?) -> Unit
    ) : super() {
        this.kind = 0
        this.owner = owner
        this.listener = listener
    }

    constructor(
        listener: (String?) -> Unit,
        owner: MultiTypeViewHolder
    ) : super() {
        this.kind = 1
        this.listener = listener
        this.owner = owner
    }

    override fun invoke(view: View) {
        // Any kind other than 0 is treated as the click case and passes the id, even when the id
        // is null.
        if(this.kind != 0) {
            this.listener.invoke((this.owner.boundItem as DiscoverPortfolioModel).id)
            return
        }

        // The copy listener is skipped for a null address; the item is cast unchecked, so an item
        // that is not a DiscoverPortfolioModel throws.
        val address = (this.owner.boundItem as DiscoverPortfolioModel).address
        if(address != null) {
            this.listener.invoke(address)
        }
    }
}
