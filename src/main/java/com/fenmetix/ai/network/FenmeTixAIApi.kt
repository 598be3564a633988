/*
 * Retrofit definition of the suggested-questions GET. The API key goes in the X-API-KEY header,
 * type and metadata go as query parameters, and an unexecuted Call is returned.
 */
package com.fenmetix.ai.network

import com.fenmetix.ai.model.FenmeTixAiPromptResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

interface FenmeTixAIApi {

    @Headers("Content-Type: application/json")
    @GET("/v1/suggested-questions")
    fun promptAskAI(
        @Header("X-API-KEY") apiKey: String,
        @Query("type") type: String,
        @Query("metadata") metadata: String,
    ): Call<FenmeTixAiPromptResponse>

}
