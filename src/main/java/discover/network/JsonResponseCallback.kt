/*
 * Turns a network response body into the result a suspended caller awaits, resuming its
 * continuation with parsed and mapped data or with the failure. The kind fixed at construction
 * picks the parse target and the mapping: kinds 0 and 1 parse one item-details object and map it
 * with different mappers, kind 2 parses a list and maps each element, and other kinds resume with
 * the parsed group list unmapped.
 */
package discover.network

import app.discover.DiscoverGroupItemDTO as DiscoverResponse
import app.discover.DiscoverItemDetailsDTO as DiscoverDetailResponse
import app.discover.DiscoverItemDetailsDTO as DiscoverItemDto

import net.api.ResponseCallback

import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.google.gson.reflect.TypeToken

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// kind selects which repository request this callback answers
class JsonResponseCallback(
    continuation: Continuation<*>,
    val converters: FragmentHost,
    val kind: Int
) : ResponseCallback() {

    /**
     * The unchecked cast lets one field resume with whatever type the chosen kind produces, so the
     * creator must pair each kind with a continuation that awaits that type.
     */
    @Suppress("UNCHECKED_CAST")
    val continuation: Continuation<Any?> = continuation as Continuation<Any?>

    /**
     * Every branch resumes the continuation exactly once, either with mapped data or with the
     * failure when parsing or mapping throws.
     */
    override fun onResponse(content: String) {
        when (kind) {
            0 -> {
                val continuation = continuation
                val converters = converters
                try {
                    // If the parser yields null, the cast to a non-null type throws, and the catch
                    // turns that into a resumed exception.
                    val discoverResponse =
                        converters.jsonParser.fromJson(content, DiscoverItemDto::class.java) as DiscoverItemDto
                    // Mapping runs inside the try, so a mapper exception also fails the
                    // continuation rather than escaping.
                    continuation.resume(converters.responseMapper.toDiscoverItemModel(discoverResponse))
                } catch (e: Exception) {
                    continuation.resumeWithException(e)
                }
            }
            1 -> {
                val continuation = continuation
                val converters = converters
                try {
                    // This parses the same DTO type as kind 0; only the mapper applied afterwards
                    // differs.
                    val discoverDetailResponse =
                        converters.jsonParser.fromJson(
                            content,
                            DiscoverDetailResponse::class.java
                        ) as DiscoverDetailResponse
                    continuation.resume(converters.detailMapper.toDiscoverItemModel(discoverDetailResponse))
                } catch (e: Exception) {
                    continuation.resumeWithException(e)
                }
            }
            2 -> {
                val converters = converters
                val continuation = continuation
                try {
                    val discoverItemsByTypeFromJson =
                        converters.jsonParser.fromJson<Iterable<DiscoverItemDto>>(
                            content,
                            object : TypeToken<List<DiscoverItemDto>>() {}.type
                        )
                    // Mapped results collect into this list, and mapNotNullTo returns that same
                    // list, so elements the mapper maps to null are dropped: three parsed items
                    // with one null mapping resume with two models.
                    val items = mutableListOf<DiscoverItemModel>()

                    val discoverItemModels = discoverItemsByTypeFromJson.mapNotNullTo(items) {
                        converters.itemMapper.toDiscoverItemModel(it)
                    }
                    continuation.resume(discoverItemModels)
                } catch (e: Exception) {
                    continuation.resumeWithException(e)
                }
            }
            else -> {
                val continuation = continuation
                val converters = converters
                try {
                    // This kind resumes with the parsed DTO list itself, without any mapping.
                    continuation.resume(
                        converters.jsonParser.fromJson<List<DiscoverResponse>>(
                            content,
                            object : TypeToken<List<DiscoverResponse>>() {}.type
                        )
                    )
                } catch (e: Exception) {
                    continuation.resumeWithException(e)
                }
            }
        }
    }

    /**
     * Every kind fails the same way, wrapping the error text in a plain Exception, so a null error
     * gives an exception with no message.
     */
    override fun onError(error: String?) {
        when (kind) {
            0 -> continuation.resumeWithException(Exception(error))
            1 -> continuation.resumeWithException(Exception(error))
            2 -> continuation.resumeWithException(Exception(error))
            else -> continuation.resumeWithException(Exception(error))
        }
    }
}
