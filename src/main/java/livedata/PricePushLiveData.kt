package livedata

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Live values the backend pushes while someone watches them: once a list observes this value, [poll] asks the
 * backend at once and then every [periodMs] ms and publishes the answer; with no active observer the pushes stop.
 */
class PricePushLiveData<T>(private val periodMs: Long, private val poll: (PricePushLiveData<T>) -> Unit) : MutableLiveData<T>() {

    /** The main thread's handler, taken when the pushes start (the main looper of this run of the app). */
    private var handler: Handler? = null

    private val tick = object : Runnable {
        override fun run() {
            poll(this@PricePushLiveData)
            handler?.postDelayed(this, periodMs)
        }
    }

    override fun onActive() {
        handler?.removeCallbacks(tick)
        handler = Handler(Looper.getMainLooper()).also { it.post(tick) }
    }

    override fun onInactive() {
        handler?.removeCallbacks(tick)
        handler = null
    }
}
