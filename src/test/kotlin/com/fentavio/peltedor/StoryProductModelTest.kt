/*
 * Checks how story product and layer data decode with kotlinx.serialization, with no Android
 * runtime involved. The first test decodes a product list into STRProductItem, builds an STRCart
 * from it to check its totals, writes one product back as JSON with a formatted price, and checks
 * that a product without a price is refused. The second test reads the layer value types Position,
 * Color, StaticProduct and the sponsored group data from their JSON strings. The two tests share
 * only the lenient Json instance.
 */
package com.fentavio.peltedor

import com.fentavio.peltedor.data.Color
import com.fentavio.peltedor.data.Position
import com.fentavio.peltedor.data.StaticProduct
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRCartItem
import com.fentavio.peltedor.data.managers.product.STRProductItem
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

/** The rules under the product sheets: the products a story carries, the cart over them, the layers' values. */
class StoryProductModelTest {
    /**
     * ignoreUnknownKeys lets the decoder skip keys that the data classes do not declare; without
     * it any extra key would throw.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun productsDecodeIntoACartAndAMissingPriceIsRefused() {
        // The second product has no salesPrice key and still decodes, so salesPrice is optional
        // while price is required, as the refused case below shows.
        val products = json.decodeFromString(ListSerializer(STRProductItem.serializer()), """[
          {"productId":"p1","productGroupId":"g","title":"Cap","url":"u1","desc":null,"price":20,"salesPrice":15,
           "currency":"USD","imageUrls":["i1"],"variants":[{"name":"Size","value":"M","key":"size","sourceType":"Feed"}]},
          {"productId":"p2","productGroupId":"g","title":"Mug","url":"u2","desc":"big","price":8,
           "currency":"USD","imageUrls":null,"variants":[]}]""")
        assertEquals(listOf("Cap", "Mug"), products.map { it.title })
        assertEquals("M", products[0].variants!![0]!!.value)
        // variants may be null, as imageUrls may
        assertNull(json.decodeFromString(STRProductItem.serializer(),
            """{"productId":"p4","productGroupId":"g","title":"Tee","url":"u4","desc":null,"price":5,"currency":"USD","imageUrls":null,"variants":null}""").variants)
        val cart = STRCart(listOf(STRCartItem(products[0], 2, null, null), STRCartItem(products[1], 1, null, null)))
        assertEquals(38f, cart.totalPrice)   // 2 x 15 on sale + 8
        assertEquals(48f, cart.oldTotalPrice) // 2 x 20 + 8
        // The quantity sums the item quantities (2 + 1), not the number of cart lines, which is 2.
        assertEquals(3, cart.quantity)
        // The product writes itself into the object builder for language "en" and country "US",
        // and the sales price of 15 comes out in US currency form.
        val written = buildJsonObject { products[0].serialize(this, "en", "US") }
        assertEquals("\$15.00", written["formattedSalesPrice"].toString().trim('"'))

        // This is the same shape as the decodable products but with no price key, so decoding must
        // throw.
        assertThrows(SerializationException::class.java) {
            json.decodeFromString(STRProductItem.serializer(),
                """{"productId":"p3","productGroupId":"g","title":"Hat","url":"u","desc":null,"currency":"USD","imageUrls":null,"variants":[]}""")
        }
    }

    @Test
    fun layerValuesReadTheirStringsAndUnknownOnesGiveNull() {
        // Position reads snake_case strings, and an unrecognised one decodes to null instead of
        // throwing.
        assertEquals(Position.BottomRight, json.decodeFromString(Position.SERIALIZER, "\"bottom_right\""))
        assertNull(json.decodeFromString(Position.SERIALIZER, "\"middle\""))
        // The hex string gives no alpha, and the decoded value is fully opaque, with 0xFF in the
        // top byte.
        assertEquals(0xFF112233.toInt(), json.decodeFromString(Color.serializer(), "\"#112233\"").value)
        // StaticProduct uses snake_case keys and keeps its sales price as a string.
        val product = json.decodeFromString(StaticProduct.serializer(), """{"title":"Cap","sales_price":"9","image_urls":["a","b"]}""")
        assertEquals("9", product.salesPrice)
        assertEquals(listOf("a", "b"), product.imageUrls)
        // Only tag is given, and the missing description decodes to null.
        val sponsored = json.decodeFromString(com.fentavio.peltedor.data.StoryGroupSponsoredData.serializer(), """{"tag":"Ad"}""")
        assertEquals("Ad", sponsored.tag)
        assertNull(sponsored.description)
    }
}
