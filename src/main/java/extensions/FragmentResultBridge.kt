package extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

/** Fragment helpers the home tabs call from Java-shaped code. */
object FragmentResultBridge {
    /** The fragment's own coroutine scope, cancelled when the fragment is destroyed. */
    fun lifecycleScopeOf(fragment: Fragment): LifecycleCoroutineScope = fragment.lifecycleScope

    /** "5 minutes ago"-style text of [time] seen from [now] (both in ms), as the pump history's rows show it. */
    @JvmStatic
    fun getRelativeTime(context: android.content.Context, time: Long, now: Long): String =
        com.fenmetix.crypto.util.DateUtil.getRelativeTimeSpanString(context, time, now)
}
