/*
 * Turns a callback-style network reply into the result of a suspended coroutine. Each instance
 * holds one continuation and an integer type code. Whichever of onError or onResponse the
 * ResponseCallback base invokes, that code picks the value or failure to resume with. The result
 * may be a fixed value, the raw body, a field read from a JSON object, or a list of strings from a
 * JSON array. The caller receives Any? and must expect the shape its type code yields.
 */
package app.portfolio2

import app.billing.BillingManager
import app.defi3.ApproveStatus
import net.api.ResponseCallback
import app.walletconnect.model.NotAllowedException
import org.json.JSONException
import org.json.JSONObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.jsonArray
import common.Event
import kotlin.coroutines.Continuation

class ContinuationCallback(val continuation: Continuation<Any?>, val type: Int) : ResponseCallback() {

    override fun onError(error: String?) {
        when (this.type) {
            // For these types any error, even a null one, resumes the caller with a failure.
            0, 1, 8, 10, 16, 18 -> {
                this.continuation.resumeWith(Result.failure(Exception(error)))
            }
            // Type 3 swaps the usual roles: the error text, possibly null, is the success value,
            // and onResponse resumes with null, so null means the call succeeded.
            3 -> {
                this.continuation.resumeWith(Result.success(error))
            }
            9 -> {
                // The caller is resumed with false first. The error is then also posted to
                // BillingManager.purchaseError as an Event paired with the tag other, and a null
                // message becomes an empty string.
                this.continuation.resumeWith(Result.success(false))
                BillingManager.purchaseError.postValue(Event(Pair(error ?: "", "other")))
            }
            17 -> {
                // statusCode comes from the ResponseCallback base; a 405 yields
                // NotAllowedException so the caller can tell it apart from any other error, which
                // stays a plain Exception.
                val exception = if (this.statusCode == 405) {
                    NotAllowedException(error, null)
                } else {
                    Exception(error)
                }
                this.continuation.resumeWith(Result.failure(exception))
            }
            19, 20 -> {
                // Types 19 and 20 never fail: an error reads as false, the same value type 19
                // gives for a missing key or a bad body.
                this.continuation.resumeWith(Result.success(false))
            }
            else -> {
                this.continuation.resumeWith(Result.failure(Exception(error)))
            }
        }
    }

    override fun onResponse(json: String) {
        when (this.type) {
            0, 7, 9, 20 -> {
                // The body is not read; reaching onResponse counts as success.
                this.continuation.resumeWith(Result.success(true))
            }
            1, 5, 16, 18 -> {
                this.continuation.resumeWith(Result.success(json))
            }
            2, 6 -> {
                try {
                    this.continuation.resumeWith(Result.success(Unit))
                } catch (e: Exception) {
                    // (the debug probe kotlin.coroutines.jvm.internal.probeCoroutineSuspended(continuation): nothing resumes it)
                }
            }
            3 -> {
                this.continuation.resumeWith(Result.success(null))
            }
            4, 17 -> {
                this.continuation.resumeWith(Result.success(Unit))
            }
            8 -> {
                try {
                    this.continuation.resumeWith(Result.success(Unit))
                } catch (e: Exception) {
                    this.continuation.resumeWith(Result.failure(e))
                }
            }
            10 -> {
                try {
                    this.continuation.resumeWith(Result.success(Unit))
                } catch (e: Exception) {
                    val message = e.message
                    val tht = Exception(message)
                    this.continuation.resumeWith(Result.failure(tht))
                }
            }
            11, 12 -> {
                try {
                    this.continuation.resumeWith(Result.success(json))
                } catch (e: Exception) {
                    val localizedMessage = e.localizedMessage
                    val tht = Exception(localizedMessage)
                    this.continuation.resumeWith(Result.failure(tht))
                }
            }
            13 -> {
                try {
                    val parentJsonObject = JSONObject(json)
                    // getString throws when status is missing, which sends the caller to the
                    // failure branch; any other status, e.g. {"status":"failed"}, maps to ERROR.
                    val jsonObject = parentJsonObject.getString("status")
                    if (jsonObject == "success") {
                        this.continuation.resumeWith(Result.success(ApproveStatus.SUCCESS))
                    } else if (jsonObject == "pending") {
                        this.continuation.resumeWith(Result.success(ApproveStatus.PENDING))
                    } else {
                        this.continuation.resumeWith(Result.success(ApproveStatus.ERROR))
                    }
                } catch (e: Exception) {
                    val localizedMessage = e.localizedMessage
                    val throwable = Exception(localizedMessage)
                    this.continuation.resumeWith(Result.failure(throwable))
                }
            }
            14 -> {
                try {
                    val obj = JSONObject(json)
                    // The amount is resumed as an Int; a missing or non-numeric sparkAmount fails
                    // with the original exception, not a message-only copy.
                    val sparkAmountString = obj.getInt("sparkAmount")
                    this.continuation.resumeWith(Result.success(sparkAmountString))
                } catch (e: Exception) {
                    this.continuation.resumeWith(Result.failure(e))
                }
            }
            15 -> {
                try {
                    val obj = JSONObject(json)
                    // The boolean read here is discarded: {"success":false} still resumes with
                    // Unit, and only a missing or non-boolean field fails, with the JSONException
                    // kept as the cause.
                    obj.getBoolean("success")
                    this.continuation.resumeWith(Result.success(Unit))
                } catch (jSONException: JSONException) {
                    val tht = Exception(jSONException)
                    this.continuation.resumeWith(Result.failure(tht))
                }
            }
            19 -> {
                try {
                    val rootObject = JSONObject(json)
                    // A body without enabled gives false through the default, and a body that is
                    // not a JSON object gives false through the catch.
                    val jsonObject2 = rootObject.optBoolean("enabled", false)
                    this.continuation.resumeWith(Result.success(jsonObject2))
                } catch (e: Exception) {
                    this.continuation.resumeWith(Result.success(false))
                }
            }
            else -> {
                try {
                    // The body must be a JSON array of primitives: ["a",1] yields ["a","1"], while
                    // a nested element or a non-array body throws and becomes a failure holding
                    // only the message.
                    val array = Json.parseToJsonElement(json).jsonArray
                    // Each element gives its plain content, so string items carry no JSON quotes.
                    val arr = array.map { it.jsonPrimitive.content }
                    this.continuation.resumeWith(Result.success(arr))
                } catch (e: Exception) {
                    val localizedMessage = e.localizedMessage
                    val throwable = Exception(localizedMessage)
                    this.continuation.resumeWith(Result.failure(throwable))
                }
            }
        }
    }
}
