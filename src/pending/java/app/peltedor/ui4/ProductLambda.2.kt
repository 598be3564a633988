// The rest of app.peltedor.ui4.ProductLambda: kind 2 (a compose toggle's state, state.StateHolder) and the last kind
// (R8's lifecycle observer androidx.lifecycle.s_2/A_2 with compose's n0_2), whose classes are not in the build. They go
// back into ProductLambda.kt's when once those compile.

package app.peltedor.ui4

import androidx.compose.foundation.lazy.layout.n0_2
import kotlin.jvm.internal.Lambda
import state.StateHolder

internal class ProductLambda(private val kind: Int, private val item: Any?, private val host: Any?) : Lambda<Any>(1), (Any?) -> Any {
  @Suppress("UNCHECKED_CAST")
  override operator fun invoke(p1: Any?): Any = when (kind) {
    2 -> {
      val checked = p1 as Boolean
      val t = item as StateHolder
      // State is recomputed before the callback runs, so the callback sees the updated value.
      t.state.value = t.computeState()
      (host as (Boolean) -> Unit).invoke(checked)
      Unit
    }
    else -> {
      val c = item as androidx.lifecycle.s_2
      val b = host as androidx.lifecycle.A_2
      c.a(b)
      n0_2(12, c, b)
    }
  }
}
