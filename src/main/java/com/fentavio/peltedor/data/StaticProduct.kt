/*
 * Holds one product entry whose fields are all optional, decoded through StaticProductSerializer;
 * the catalog layer reads only its url.
 */
package com.fentavio.peltedor.data

import app.peltedor.serializer.StaticProductSerializer
import kotlinx.serialization.Serializable

@Serializable(with = StaticProductSerializer::class)
data class StaticProduct(
    val title: String? = null,
    val price: String? = null,
    val salesPrice: String? = null,
    val url: String? = null,
    val imageUrls: List<String>? = null,
)
