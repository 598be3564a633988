package app.ai.api

import com.google.gson.Gson
import net.api.ApiClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Makes the AI service's Retrofit interfaces (com.fenmetix.ai.network) for AskAiPromptCoroutine. The AI service is
 * outside; its address is the app's backend (ApiClient.BASE_URL: the backend stand-in in the tests and the
 * start command).
 */
object AiServiceProvider {

    private val gson = Gson()

    /** Reads a reply's JSON into the declared type with Gson. */
    private object GsonBodies : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
            Converter<ResponseBody, Any?> { body -> body.use { gson.fromJson<Any?>(it.charStream(), type) } }
    }

    @JvmStatic
    fun <T> createService(service: Class<T>): T =
        Retrofit.Builder()
            .baseUrl(ApiClient.BASE_URL)
            .addConverterFactory(GsonBodies)
            .build()
            .create(service)
}
