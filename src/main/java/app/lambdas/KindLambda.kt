package app.lambdas

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * An R8-merged lambda with no captured values, [kind] choosing its body
 * (app.compose.nav.CallbackAdapter kind 1). Kind 5: the AppKit route's "chooseNetwork" argument, a boolean
 * (AppKit's openAppKit fills it with shouldOpenChooseNetwork).
 */
class KindLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        5 -> {
            (p1 as NavArgumentBuilder).type = NavType.BoolType
            Unit
        }
        else -> throw IllegalArgumentException("KindLambda kind $kind")
    }
}
