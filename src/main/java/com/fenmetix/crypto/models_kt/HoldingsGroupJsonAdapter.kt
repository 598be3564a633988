/*
 * Converts HoldingsGroup objects to and from JSON objects whose keys sometimes differ from the
 * property names, such as identifier for portfolioId. fromJson reads keys in any order into local
 * variables. It tracks in a bitmask which defaulted parameters were seen, then calls either the
 * primary constructor or a cached reflective defaults constructor. toJson writes all seventeen
 * keys in the order of the options table, through the same per-type adapters held as fields.
 */
package com.fenmetix.crypto.models_kt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HoldingsGroupJsonAdapter(moshi: Moshi) : JsonAdapter<HoldingsGroup>() {
    /**
     * Table matched by selectName. Each key's index here equals its constructor parameter
     * position, which fromJson uses both as its when branch and as the mask bit it clears, so
     * reordering this table breaks both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "identifier", "altfolioType", "name", "hasMoreTransactions", "totalCount",
        "averageBuyJson", "averageSellJson", "isOrderNotificationEnabled",
        "isOrdersSupported", "orderCount", "totalWorthJson", "profitJson",
        "profitPercentJson", "accountType", "hasOrderHistory", "connectionId", "selectionType"
    )
    /**
     * Shared by every non-null String property. The nullable variant below serves accountType,
     * connectionId and selectionType.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "portfolioId"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(), "portfolioType"
    )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType, emptySet(), "hasMoreTransactions"
    )
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaPrimitiveType, emptySet(), "totalCount"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "accountType"
    )

    /**
     * Caches the reflective defaults constructor after its first lookup. Concurrent first calls
     * may each perform the lookup and store equivalent results.
     */
    @Volatile
    private var constructorRef: Constructor<HoldingsGroup>? = null

    override fun toString(): String = "GeneratedJsonAdapter(HoldingsGroup)"

    override fun fromJson(reader: JsonReader): HoldingsGroup {
        // Starts with every bit set. A set bit tells the defaults constructor to use that
        // parameter's declared default, and each branch for a defaulted parameter clears its bit
        // once a value is read.
        var mask = -1
        var portfolioId: String? = null
        var portfolioType: Int? = null
        var name: String? = null
        // Non-null placeholders for primitive defaulted parameters: the reflective path passes
        // them even when the key was absent, and reflection cannot unbox a null into a primitive
        // parameter. The constructor ignores them while their mask bit is set.
        var hasMoreTransactions: Boolean? = false
        var totalCount: Double? = 0.0
        var averageBuyJson: String? = null
        var averageSellJson: String? = null
        var isOrderNotificationEnabled: Boolean? = null
        var isOrdersSupported: Boolean? = null
        var orderCount: Int? = null
        var totalWorthJson: String? = null
        var profitJson: String? = null
        var profitPercentJson: String? = null
        var accountType: String? = null
        var hasOrderHistory: Boolean? = false
        var connectionId: String? = null
        var selectionType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                // Required property: an explicit JSON null is rejected here, while an absent key
                // is reported later by missingProperty. A duplicate key simply overwrites the
                // earlier value.
                0 -> portfolioId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("portfolioId", "identifier", reader)
                1 -> portfolioType = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("portfolioType", "altfolioType", reader)
                2 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> {
                    hasMoreTransactions = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hasMoreTransactions", "hasMoreTransactions", reader)
                    // Bit 3 matches parameter position 3; every mask update below follows the same
                    // numbering.
                    mask = mask and 0x00000008.inv()
                }
                4 -> {
                    totalCount = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalCount", "totalCount", reader)
                    mask = mask and 0x00000010.inv()
                }
                5 -> {
                    averageBuyJson = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("averageBuyJson", "averageBuyJson", reader)
                    mask = mask and 0x00000020.inv()
                }
                6 -> {
                    averageSellJson = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("averageSellJson", "averageSellJson", reader)
                    mask = mask and 0x00000040.inv()
                }
                // No mask bit: this parameter has no default, so its key must be present.
                7 -> isOrderNotificationEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isOrderNotificationEnabled", "isOrderNotificationEnabled", reader)
                8 -> isOrdersSupported = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isOrdersSupported", "isOrdersSupported", reader)
                9 -> orderCount = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("orderCount", "orderCount", reader)
                10 -> {
                    totalWorthJson = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalWorthJson", "totalWorthJson", reader)
                    mask = mask and 0x00000400.inv()
                }
                11 -> {
                    profitJson = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("profitJson", "profitJson", reader)
                    mask = mask and 0x00000800.inv()
                }
                12 -> {
                    profitPercentJson = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("profitPercentJson", "profitPercentJson", reader)
                    mask = mask and 0x00001000.inv()
                }
                13 -> {
                    // An explicit null is kept and still clears the bit, so it replaces the
                    // default instead of falling back to it.
                    accountType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00002000.inv()
                }
                14 -> {
                    hasOrderHistory = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hasOrderHistory", "hasOrderHistory", reader)
                    mask = mask and 0x00004000.inv()
                }
                15 -> {
                    connectionId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00008000.inv()
                }
                16 -> {
                    selectionType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00010000.inv()
                }
            }
        }
        reader.endObject()
        // All optional properties were present: call the primary constructor directly.
        if (mask == -130169) {
            // -130169 is -1 with bits 3 to 6 and 10 to 16 cleared (0x78 + 0x1C00 + 0x1E000 =
            // 130168), meaning all eleven defaulted keys were read. Missing only totalCount leaves
            // bit 4 set, giving -130153, which takes the reflective path. Here the casts cannot
            // fail and the ?: false fallbacks are never taken, since a bit is cleared only after a
            // non-null assignment.
            return HoldingsGroup(
                portfolioId ?: throw Util.missingProperty("portfolioId", "identifier", reader),
                portfolioType ?: throw Util.missingProperty("portfolioType", "altfolioType", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                hasMoreTransactions ?: false, totalCount ?: 0.0,
                averageBuyJson as String,
                averageSellJson as String,
                isOrderNotificationEnabled ?: throw Util.missingProperty("isOrderNotificationEnabled", "isOrderNotificationEnabled", reader),
                isOrdersSupported ?: throw Util.missingProperty("isOrdersSupported", "isOrdersSupported", reader),
                orderCount ?: throw Util.missingProperty("orderCount", "orderCount", reader),
                totalWorthJson as String,
                profitJson as String,
                profitPercentJson as String,
                accountType,
                hasOrderHistory ?: false,
                connectionId, selectionType
            )
        }
        // Parameter types are the seventeen property types in order, then the Int mask and the
        // marker type. This order must match the arguments passed to newInstance below.
        val constructor = constructorRef ?: HoldingsGroup::class.java.getDeclaredConstructor(
            String::class.java, Int::class.javaPrimitiveType, String::class.java,
            Boolean::class.javaPrimitiveType, Double::class.javaPrimitiveType,
            String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            String::class.java, String::class.java, String::class.java,
            String::class.java, Boolean::class.javaPrimitiveType,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Passes the mask so the constructor substitutes the declared default for every parameter
        // whose bit is still set, and null for the marker argument. Required properties still
        // throw missingProperty when absent.
        return constructor.newInstance(
            portfolioId ?: throw Util.missingProperty("portfolioId", "identifier", reader),
            portfolioType ?: throw Util.missingProperty("portfolioType", "altfolioType", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            hasMoreTransactions, totalCount,
            averageBuyJson,
            averageSellJson,
            isOrderNotificationEnabled ?: throw Util.missingProperty("isOrderNotificationEnabled", "isOrderNotificationEnabled", reader),
            isOrdersSupported ?: throw Util.missingProperty("isOrdersSupported", "isOrdersSupported", reader),
            orderCount ?: throw Util.missingProperty("orderCount", "orderCount", reader),
            totalWorthJson,
            profitJson,
            profitPercentJson,
            accountType, hasOrderHistory, connectionId, selectionType, mask,
            null
        )
    }

    /**
     * Writes every property under the JSON names from the options table, so fromJson recognises
     * each key this produces.
     */
    override fun toJson(writer: JsonWriter, value: HoldingsGroup?) {
        if (value == null) {
            // A null root value is rejected; the message points callers who need to write null to
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("identifier")
        stringAdapter.toJson(writer, value.portfolioId)
        writer.name("altfolioType")
        intAdapter.toJson(writer, value.portfolioType)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("hasMoreTransactions")
        booleanAdapter.toJson(writer, value.hasMoreTransactions)
        writer.name("totalCount")
        doubleAdapter.toJson(writer, value.totalCount)
        writer.name("averageBuyJson")
        stringAdapter.toJson(writer, value.averageBuyJson)
        writer.name("averageSellJson")
        stringAdapter.toJson(writer, value.averageSellJson)
        writer.name("isOrderNotificationEnabled")
        booleanAdapter.toJson(writer, value.isOrderNotificationEnabled)
        writer.name("isOrdersSupported")
        booleanAdapter.toJson(writer, value.isOrdersSupported)
        writer.name("orderCount")
        intAdapter.toJson(writer, value.orderCount)
        writer.name("totalWorthJson")
        stringAdapter.toJson(writer, value.totalWorthJson)
        writer.name("profitJson")
        stringAdapter.toJson(writer, value.profitJson)
        writer.name("profitPercentJson")
        stringAdapter.toJson(writer, value.profitPercentJson)
        writer.name("accountType")
        nullableStringAdapter.toJson(writer, value.accountType)
        writer.name("hasOrderHistory")
        booleanAdapter.toJson(writer, value.hasOrderHistory)
        writer.name("connectionId")
        nullableStringAdapter.toJson(writer, value.connectionId)
        writer.name("selectionType")
        nullableStringAdapter.toJson(writer, value.selectionType)
        writer.endObject()
    }
}
