/*
 * Converts WalletHistoryItem.Amount to and from a JSON object with the keys amount, priceUsd and
 * symbol, where priceUsd maps to the price property. fromJson accepts keys in any order and skips
 * unknown ones. It throws on an explicit null and on a missing amount or price. A bitmask records
 * whether symbol was read; when it was not, the object is built through the Kotlin defaults
 * constructor, which is found by reflection once and cached. toJson always writes all three keys
 * and rejects a null value.
 */
package com.fenmetix.crypto.models_kt

import com.fenmetix.crypto.models_kt.WalletHistoryItem.Amount
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WalletHistoryItem_AmountJsonAdapter(moshi: Moshi) : JsonAdapter<Amount>() {

    /**
     * Indices 0, 1 and 2 from selectName match the when branches in fromJson, so this order must
     * stay in step with them.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("amount",
            "priceUsd",
            "symbol")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "amount")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "symbol")

    /**
     * Volatile so a constructor cached by one thread is seen by others; two threads racing here at
     * worst both repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Amount>? = null

    override fun fromJson(reader: JsonReader): Amount? {
        var amount: Double? = null
        var price: Double? = null
        var symbol: String? = null
        // Bit 2 (value 4) stays set while symbol should take its default; reading symbol clears
        // it, turning -1 into -5. amount and price have no defaults, so their bits are not used.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    amount = doubleAdapter.fromJson(reader)
                    if (amount == null) {
                        throw Util.unexpectedNull("amount", "amount", reader)
                    }
                }
                1 -> {
                    price = doubleAdapter.fromJson(reader)
                    if (price == null) {
                        throw Util.unexpectedNull("price", "priceUsd", reader)
                    }
                }
                2 -> {
                    symbol = stringAdapter.fromJson(reader)
                    if (symbol == null) {
                        throw Util.unexpectedNull("symbol",
                            "symbol",
                            reader)
                    }
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown key and its whole value, including nested objects, are consumed
                    // so that reading continues.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A mask of -5 means symbol was read, so every argument is present; otherwise symbol takes its default.
        if (mask == -5) {
            if (amount == null) {
                throw Util.missingProperty("amount", "amount", reader)
            }
            if (price == null) {
                throw Util.missingProperty("price", "priceUsd", reader)
            }
            return Amount(amount, price, symbol!!)
        } else {
            // The defaults constructor takes the three properties plus the int mask and a marker
            // argument; a set mask bit tells it to use that parameter's default. For
            // {"amount":1.5,"priceUsd":2.0}, the mask stays -1 and symbol is null, so symbol
            // becomes "".
            val localConstructor: Constructor<Amount> = constructorRef ?: @Suppress("UNCHECKED_CAST") run {
                val pojoClass: Class<Amount> = Amount::class.java
                val constructor = pojoClass.getDeclaredConstructor(Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )

                constructorRef = constructor
                constructor
            }

            // The first two args are required; symbol falls back to its default value.
            return localConstructor.newInstance(
                amount
                    ?: throw Util.missingProperty("amount", "amount", reader),
                price
                    ?: throw Util.missingProperty("price", "priceUsd", reader),
                symbol,
                mask,
                null
            )
        }
    }

    /**
     * Non-null only; nullable use needs nullSafe(). symbol is always written, even when it holds
     * its default.
     */
    override fun toJson(writer: JsonWriter, value: Amount?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        doubleAdapter.toJson(writer, value.amount)
        writer.name("priceUsd")
        doubleAdapter.toJson(writer, value.price)
        writer.name("symbol")
        stringAdapter.toJson(writer, value.symbol)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WalletHistoryItem.Amount)"
}
