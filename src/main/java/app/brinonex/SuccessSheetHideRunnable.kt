/*
 * Sets the success sheet's inner sheet to state 4 when it exists; both mode branches do the same
 * thing.
 */
package app.brinonex

import checkout.SuccessSheet

class SuccessSheetHideRunnable(val callback: SuccessSheet, val mode: Int) : Runnable {

    override fun run() {
        when(mode){
            0 ->{
                callback.successSheet?.setState(4)
            }
            else ->{
                callback.successSheet?.setState(4)
            }

        }

    }
}
