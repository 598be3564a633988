package livedata

import androidx.lifecycle.MutableLiveData

/** App-wide live values the home tabs observe. */
object LiveDataHolder {
    /** Extra rows the home page adds under its coin lists; a new value re-renders the top coins. */
    val extraData = MutableLiveData<Any?>()
}
