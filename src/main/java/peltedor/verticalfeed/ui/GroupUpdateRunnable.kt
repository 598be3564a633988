/*
 * Deferred work for the feed recycler. Kind 0 restarts the selected group's story, and any other
 * kind empties the feed.
 */
package peltedor.verticalfeed.ui

import app.brinonex.CustomAlertsRecycler

internal class GroupUpdateRunnable(
    private val view: CustomAlertsRecycler,
    private val type: Int,
) : Runnable {

    override fun run() {
        when (this.type) {
            0 -> {
                val groupView = this.view.getGroupViewAt(this.view.selectedPeltedorGroupIndex)
                if (groupView != null) {
                    groupView.stopActions()
                }
                // The selected group is looked up again after stopActions, and each call is
                // skipped when no view is bound at that index.
                val groupView2 = this.view.getGroupViewAt(this.view.selectedPeltedorGroupIndex)
                if (groupView2 != null) {
                    groupView2.startStory()
                }
            }
            else -> {
                // Detaches the layout manager and then empties the items. closeFeed posts this
                // kind after its dismiss task.
                this.view.layoutManager = null
                this.view.setPeltedorGroupItems(ArrayList())
            }
        }
    }
}
