/*
 * Sets the story sheet's gifts sheet to state 4 when it exists, and does nothing when it is null;
 * both mode branches do the same thing.
 */
package app.brinonex

import sheet.StoryBottomSheet

class BottomSheetHideRunnable(val callback: StoryBottomSheet, val mode: Int) : Runnable {

    override fun run() {
        when(mode){
            0 ->{
                callback.giftsSheet?.setState(4)
            }
            else ->{
                callback.giftsSheet?.setState(4)
            }

        }

    }
}
