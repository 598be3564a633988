/*
 * Runnable on a recycler host that either starts the selected group or clears the list.
 */
package app.peltedor.ui4

import java.util.ArrayList

internal class ViewRunnable(
  private val host: RecyclerViewHost,
  private val kind: Int,
) : Runnable {
  override fun run() {
    when (kind) {
      0 -> {
        // updateSelection runs before the selected index is read for the lookup.
        host.updateSelection()
        host
          .findGroupView(
            host.selectedPeltedorGroupIndex,
          )?.start()
      }
      1 -> {
        // Drops the layout manager and replaces the items with a new empty list.
        host.setLayoutManager(null)
        host.peltedorGroupItems = ArrayList()
      }
      else -> {
        host.findGroupView(host.selectedPeltedorGroupIndex)?.start()
      }
    }
  }
}
