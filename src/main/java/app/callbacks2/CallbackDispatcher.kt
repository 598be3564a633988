package app.callbacks2

import android.app.Activity
import com.fenmetix.crypto.coin_details.insights.InsightsChartsActivity

// The types whose targets are not in the build yet are in CallbackDispatcher.2.kt (pending); move
// each back into this when as its target lands, then delete that file.
/**
 * One callback object stands in for many lambdas; type picks the branch, and target and p must be
 * the receiver and argument types that branch casts to, or a ClassCastException is thrown.
 */
class CallbackDispatcher(val target:Any, val type:Int): Function1<Any?, Any?> {

    /**
     * Returns null only for type 2; every other branch, including early exits, yields Unit.
     */
    override operator fun invoke(p:Any?):Any?{
        when(type) {
            28 -> {
                p as Unit
                val target = target as InsightsChartsActivity
                // Reports success to the caller before closing the activity.
                target.setResult(Activity.RESULT_OK)
                target.finish()
            }
        }
        return Unit
    }
}
