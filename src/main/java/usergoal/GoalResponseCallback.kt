/*
 * Adapts a network ResponseCallback to a suspended coroutine, and mode picks how the response body
 * is read. Mode 0 parses a LorreVikItemDTO with the repository's Gson and converts it with the
 * repository's converter. Mode 1 parses a list of TypedItemsDTO and takes the items of the
 * "amounts" entry. Any other mode reads the JSON "success" flag. Every failure is turned into a
 * fresh Exception that carries only the message.
 */
package usergoal

import com.google.gson.reflect.TypeToken
import app.lorrevik.dto.LorreVikItemDTO
import app.lorrevik.dto.TypedItemsDTO
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import net.api.ResponseCallback
import org.json.JSONObject

internal class GoalResponseCallback(
    val continuation: Continuation<Any?>,
    val repository: LorreVikRepository,
    val mode: Int,
) : ResponseCallback() {
    override fun onError(error: String?) {
        // Mode does not change error handling, so every mode fails the continuation with the error
        // text as its message.
        when (mode) {
            // A null failure body still resumes the continuation with a failure.
            0 -> continuation.resumeWith(Result.failure(Exception(error)))
            1 -> continuation.resumeWith(Result.failure(Exception(error)))
            else -> continuation.resumeWith(Result.failure(Exception(error)))
        }
    }

    override fun onResponse(response: String) {
        when (mode) {
            0 -> {
                try {
                    val lorreVikDTO = repository.gson.fromJson(response, LorreVikItemDTO::class.java) as LorreVikItemDTO

                    val model = repository.converter.convert(lorreVikDTO)

                    continuation.resume(model)
                } catch (e: Exception) {
                    // Only the message survives, so the caller loses the original exception type
                    // and stack trace.
                    continuation.resumeWithException(Exception(e.message))
                }
            }
            1 -> {
                try {
                    // The TypeToken keeps the generic element type, which erasure would otherwise
                    // lose, so Gson builds TypedItemsDTO objects and not maps.
                    val items = repository.gson.fromJson<List<TypedItemsDTO>>(
                        response,
                        object : TypeToken<List<TypedItemsDTO>>() {}.type,
                    ) as List<TypedItemsDTO>

                    // find returns the first match, so with types "x", "amounts", "amounts" the
                    // second entry wins.
                    val determinant = items.find { it.type == "amounts" }

                    continuation.resume(determinant?.items ?: listOf())
                } catch (e: Exception) {
                    continuation.resumeWithException(Exception(e.message))
                }
            }
            else -> {
                try {
                    val jsonObject = JSONObject(response)
                    // A non-boolean value such as the string "true" gives null and resumes with
                    // false, while a missing key makes JSONObject.get throw and fails the
                    // continuation.
                    val isSuccess = jsonObject["success"] as? Boolean

                    continuation.resume(isSuccess ?: false)
                } catch (e: Exception) {
                    continuation.resumeWithException(Exception(e.message))
                }
            }
        }
    }
}
