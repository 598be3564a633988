/*
 * Runs one host feed action: mode 0 moves to the next item, and any other mode syncs the group
 * items.
 */
package app.brinonex

internal class ActionRunnable(val callback: VerticalFeedViewHost, val mode: Int) : Runnable {

    override fun run() {
        when(mode){
            0 ->{
                callback.goToNextItem()
            }

            else ->{
                callback.syncGroupItems()
            }

        }

    }
}
