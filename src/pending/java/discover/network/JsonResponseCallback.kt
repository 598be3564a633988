package discover.network

import androidx.fragment.app.b_2

import app.discover.DiscoverDetailResponse
import app.discover.DiscoverItemDto
import app.discover.DiscoverResponse

import callback.ResponseCallback

import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.google.gson.reflect.TypeToken

import coroutine.CancellableContinuation2
import coroutine.Continuation2

import helpers.CurrencyConverter

import repository.FragmentHost

// kind selects which repository request this callback answers
class JsonResponseCallback(
    continuation: CancellableContinuation2,
    val converters: FragmentHost,
    val kind: Int
) : ResponseCallback() {

    val continuation: Continuation2 = continuation

    /**
     * Every branch resumes the continuation exactly once, either with mapped data or through b_2.y
     * when parsing or mapping throws.
     */
    override fun onResponse(content: String) {
        when (kind) {
            0 -> {
                val continuation = continuation
                val converters = converters
                try {
                    val discoverResponse =
                        converters.jsonParser.c(DiscoverResponse::class.java, content) as DiscoverResponse
                    // Mapping runs inside the try, so a mapper exception also goes to b_2.y rather
                    // than escaping.
                    continuation.resumeWith(converters.responseMapper.J(discoverResponse))
                } catch (e: Exception) {
                    b_2.y(continuation)
                }
            }
            1 -> {
                val continuation = continuation
                val converters = converters
                try {
                    val discoverDetailResponse =
                        converters.jsonParser.c(
                            DiscoverDetailResponse::class.java,
                            content
                        ) as DiscoverDetailResponse
                    continuation.resumeWith(converters.detailMapper.n(discoverDetailResponse))
                } catch (e: Exception) {
                    b_2.y(continuation)
                }
            }
            2 -> {
                val converters = converters
                val continuation = continuation
                try {
                    val discoverItemsByTypeFromJson =
                        converters.jsonParser.d(
                            content,
                            object : TypeToken<List<DiscoverItemDto>>() {}.type
                        ) as Iterable<DiscoverItemDto>
                    val items = mutableListOf<DiscoverItemModel>()

                    // Items the mapper turns into null are dropped, so three DTOs with one
                    // unmappable give a two-item list; an empty JSON array resumes with an empty
                    // list.
                    val discoverItemModels = discoverItemsByTypeFromJson.mapNotNullTo(items) {
                        converters.itemMapper.toDiscoverItemModel(it)
                    }
                    continuation.resumeWith(discoverItemModels)
                } catch (e: Exception) {
                    b_2.y(continuation)
                }
            }
            else -> {
                val continuation = continuation
                val converters = converters
                try {
                    // The parsed list is passed on unmapped, as raw DiscoverResponse objects.
                    continuation.resumeWith(
                        converters.jsonParser.d(
                            content,
                            object : TypeToken<List<DiscoverResponse>>() {}.type
                        )
                    )
                } catch (e: Exception) {
                    b_2.y(continuation)
                }
            }
        }
    }

    /**
     * All kinds resume with the same failure built from the error text.
     */
    override fun onError(error: String) {
        when (kind) {
            0 -> continuation.resumeWith(CurrencyConverter.failureOf(error))
            1 -> continuation.resumeWith(CurrencyConverter.failureOf(error))
            2 -> continuation.resumeWith(CurrencyConverter.failureOf(error))
            else -> continuation.resumeWith(CurrencyConverter.failureOf(error))
        }
    }
}
