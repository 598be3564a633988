package extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

/** Fragment helpers the home tabs call from Java-shaped code. */
object FragmentResultBridge {
    /** The fragment's own coroutine scope, cancelled when the fragment is destroyed. */
    fun lifecycleScopeOf(fragment: Fragment): LifecycleCoroutineScope = fragment.lifecycleScope
}
