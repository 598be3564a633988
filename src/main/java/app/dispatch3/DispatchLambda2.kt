package app.dispatch3

import android.content.Context
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig
import peltedor.verticalfeed.ui.FeedCallbackAction
import peltedor.verticalfeed.ui.PeltedorVerticalFeedDialog
import kotlin.jvm.internal.Lambda
import app.locale.LocaleStrings
import app.brinonex.CustomAlertsRecycler

/**
 * Runs one of several small actions; [kind] selects which body runs. Kinds 0 to 3 and 5 to 8 (sheet and
 * dialog parameters, the AI prompt, fragment transitions, animations, camera options, the keyboard) wait
 * in DispatchLambda2.2.kt (src/pending).
 */
class DispatchLambda2 : Lambda<Any?>, Function0<Any?> {
    @JvmField val kind: Int
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?

    constructor(arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, unusedKind: Int) : super(0) {
        // The last constructor argument is stored as kind and picks the body that invoke runs.
        kind = unusedKind
        first = arg0
        second = arg1
        // Fields are stored crossed: arg3 goes to third and arg2 to fourth, so callers must pass
        // arguments in that order for the kind bodies to read them correctly.
        third = arg3
        fourth = arg2
    }

    override fun invoke(): Any? = when (kind) {
        4 -> {
            val recycler = CustomAlertsRecycler(
                first as Context,
                second as PeltedorVerticalFeedConfig,
                fourth as LocaleStrings,
            )
            recycler.setOnSwipe(FeedCallbackAction(third as PeltedorVerticalFeedDialog, 3))
            recycler
        }
        else -> throw IllegalArgumentException("DispatchLambda2 kind $kind waits in DispatchLambda2.2.kt")
    }
}
