/*
 * Supplies request and response body converters for a REST client from one media type and a shared
 * MultiCallbackAdapter. Both directions resolve a serializer for the requested Type from the
 * module of the adapter's JsonFormat delegate. Requests are wrapped in DefiUiMapper with the media
 * type, and responses in CreateOrEditAlertModelMapper.
 */
package network.adapter

import app.fenmetix.util.MultiCallbackAdapter
import http.BodyConverter
import http.ConverterFactory
import http.RestClient
import java.lang.reflect.Type
import json.JsonFormat
import mappers.CreateOrEditAlertModelMapper
import okhttp3.MediaType
import serialization.ScaleCalculator

class ConverterAdapterFactory(val mediaType: MediaType, val converter: MultiCallbackAdapter) : ConverterFactory() {

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>?,
        methodAnnotations: Array<out Annotation>,
        retrofit: RestClient,
    ): BodyConverter<*, *> {
        // The adapter's delegate must be a JsonFormat, or this cast throws before any converter is
        // built.
        val serializer = ScaleCalculator.serializerFor((this.converter.delegate as JsonFormat).module, type)
        return DefiUiMapper(this.mediaType, serializer, this.converter, 0)
    }

    override fun responseBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        retrofit: RestClient,
    ): BodyConverter<*, *> {
        val serializer = ScaleCalculator.serializerFor((this.converter.delegate as JsonFormat).module, type)
        // The media type is passed only on the request side, not to the response converter.
        return CreateOrEditAlertModelMapper(
            serializer,
            this.converter
        )
    }
}
