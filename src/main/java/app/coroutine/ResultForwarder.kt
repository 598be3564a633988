/*
 * Adapts results of several shapes into the single argument delegate takes, and type names the
 * expected input. Strings and sent-request results pass through unchanged, while a Throwable or a
 * Modal or Sign error is reduced to its message. Every branch returns Unit.
 */
package app.coroutine

import com.valtatix.appkit.client.Modal
import com.valtatix.appkit.client.models.request.SentRequestResult
import com.valtatix.sign.client.Sign

// Kinds 2-6 (R8-merged Intercom survey/media-picker lambdas and a kotlinx.coroutines internal) wait in
// ResultForwarder.2.kt in src/pending.
class ResultForwarder(val delegate: ((Any?) -> Any?)?, val type: Int) : (Any?)->Any? {
    override fun invoke(p1: Any?): Any? {
       return when (type) {
            0 -> {
               val r = p1 as String;
                // Only type 0 tolerates a null delegate. Every other type throws
                // NullPointerException through !! when delegate is null.
                delegate?.invoke(r)
                Unit
            }
            1 -> {
               val r = p1 as String;
                delegate!!.invoke(r)
                Unit
            }
           7 ->  {
           val p1 = p1 as SentRequestResult;
           delegate!!(p1)
           Unit
           }
            8 ->  {
                delegate!!(
                    (p1 as Throwable).message ?: ""
                )
                Unit
            }
            9 -> {
                val url = p1 as String
                delegate!!(url)
                Unit
            }
            10 -> {
               delegate!!(
                   (p1 as Modal.Model.Error).throwable.message
               )
               Unit
            }
            11 -> {
               delegate!!(p1 as Sign.Model.SentRequest)
               Unit
            }
else -> {
               delegate!!((p1 as Sign.Model.Error).throwable.message ?: "")
               Unit
            }
        }
    }
}
