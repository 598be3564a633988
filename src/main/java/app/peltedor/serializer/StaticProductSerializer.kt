/*
 * Reads and writes StaticProduct as a five-element structure of optional, nullable fields: title,
 * price, sales_price, url and a list of image URLs. The descriptor, childSerializers, deserialize
 * and serialize must agree on that element order. Decoding collects whichever elements appear, in
 * any order, and builds the product with null for each one that is absent. Encoding leaves out
 * null fields unless the format asks for defaults, so a null field comes back as null after a
 * round trip.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.peltedor.serializer

import com.fentavio.peltedor.data.StaticProduct
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object StaticProductSerializer : GeneratedSerializer<StaticProduct> {
    /**
     * Every element is optional (true), so an empty structure decodes to a product whose five
     * fields are all null.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.fentavio.peltedor.data.StaticProduct", this, 5).apply {
    addElement("title", true)
    addElement("price", true)
    addElement("sales_price", true)
    addElement("url", true)
    addElement("image_urls", true)
  }

    /**
     * Index 4 uses a nullable ListSerializer of strings. A matching ListSerializer is built again
     * at index 4 in both deserialize and serialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        ListSerializer(String.serializer()).nullable
  )

    override fun deserialize(decoder: Decoder): StaticProduct {
    val input = decoder.beginStructure(descriptor)
    var local0: String? = null
    var local1: String? = null
    var local2: String? = null
    var local3: String? = null
    var local4: List<String>? = null
    var input_index: Int
    // Each bit of setter marks an element that was read from the input.
    var setter: Int = 0
    // Stops on -1. An index above 4 throws UnknownFieldException, and a repeated index overwrites
    // the earlier value.
    loop@while(true) {
      var element: Int = input.decodeElementIndex(descriptor)
      when (element) {
        -1 -> break@loop
        0 -> {
          local0 = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), local0)
          setter = setter or 1
        }
        1 -> {
          local1 = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), local1)
          setter = setter or 2
        }
        2 -> {
          local2 = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), local2)
          setter = setter or 4
        }
        3 -> {
          local3 = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), local3)
          setter = setter or 8
        }
        4 -> {
          // The earlier list is passed as the previous value, which the decoder may use if
          // image_urls appears more than once.
          local4 = input.decodeNullableSerializableElement(descriptor, 4, ListSerializer(String.serializer()), local4)
          setter = setter or 16
        }
        else -> throw UnknownFieldException(element)
      }
    }
    input_index = setter
    input.endStructure(descriptor)
    // The five locals are passed in element order. The constructor receives no presence mask, so
    // an absent element and one decoded as an explicit null arrive the same way.
    return StaticProduct(local0, local1, local2, local3, local4)
  }

    override fun serialize(encoder: Encoder, value: StaticProduct) {
    val output = encoder.beginStructure(descriptor)
    // Each field is written only when it is non-null or when the format requests defaults.
    if (output.shouldEncodeElementDefault(descriptor, 0) || value.title != null) {
      output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.title)
    }
    if (output.shouldEncodeElementDefault(descriptor, 1) || value.price != null) {
      output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.price)
    }
    if (output.shouldEncodeElementDefault(descriptor, 2) || value.salesPrice != null) {
      output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.salesPrice)
    }
    if (output.shouldEncodeElementDefault(descriptor, 3) || value.url != null) {
      output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.url)
    }
    if (output.shouldEncodeElementDefault(descriptor, 4) || value.imageUrls != null) {
      output.encodeNullableSerializableElement(descriptor, 4, ListSerializer(String.serializer()), value.imageUrls)
    }
    output.endStructure(descriptor)
  }
}
