/*
 * Parcelable model of a portfolio connection: an optional portfolio type and connection id, a list
 * of connection fields, a required blockchain and an optional token. Each nested class writes its
 * strings in a fixed order, and its CREATOR reads them back in that order. The outer class chains
 * these calls into one parcel layout. Outgoing JSON is built by hand in toJsonObject, while
 * incoming JSON is parsed by Moshi through reflection.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as TokenJsonAdapterFactory
import org.json.JSONException
import org.json.JSONObject

data class BlockchainToken(val portfolioType: String? = null,
                                    val connectionId: String? = null,
                                    val connectionFields: List<ConnectionField> = emptyList(),
                                    val blockchain: Blockchain,
                                    val token: Token? = null) : Parcelable {

    enum class PortfolioType(val type: String) {
        EXCHANGE("exchange"), WALLET("wallet")
    }

    data class Blockchain(val name: String) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Blockchain> = object :
                Parcelable.Creator<Blockchain> {
                // The !! relies on writeToParcel always writing the non-null name; a parcel
                // holding null at this position throws.
                override fun createFromParcel(parcel: Parcel) = Blockchain(
                    parcel.readString()!!
                )

                override fun newArray(size: Int): Array<Blockchain?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class ConnectionField(val key: String, val name: String) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(key)
            out.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ConnectionField> = object :
                Parcelable.Creator<ConnectionField> {
                override fun createFromParcel(parcel: Parcel) = ConnectionField(
                    parcel.readString()!!,
                    parcel.readString()!!
                )

                override fun newArray(size: Int): Array<ConnectionField?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class Token(val standard: String, val name: String, val symbol: String) :
        Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(standard)
            out.writeString(name)
            out.writeString(symbol)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Token> = object :
                Parcelable.Creator<Token> {
                override fun createFromParcel(parcel: Parcel) = Token(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )

                override fun newArray(size: Int): Array<Token?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only these exact, case-sensitive strings count: portfolioType "exchange" makes isExchange
     * true, while "Exchange", any other value or null makes both checks false.
     */
    fun isExchange() = portfolioType == PortfolioType.EXCHANGE.type

    fun isWallet() = portfolioType == PortfolioType.WALLET.type

    /**
     * Writes must follow the order createFromParcel reads: two strings, the field count, each
     * field's key and name, the blockchain name, then the token flag. For two fields that is 2
     * followed by four strings.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(portfolioType)
        out.writeString(connectionId)
        out.writeInt(connectionFields.size)
        connectionFields.forEach { it.writeToParcel(out, flags) }
        blockchain.writeToParcel(out, flags)
        // A leading flag tells whether a token follows
        if (token == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            token.writeToParcel(out, flags)
        }
    }

    fun toJsonObject(address: String, excludeConnectionId: Boolean): JSONObject {
        return JSONObject().apply {
            try {
                put("name", blockchain.name)
                if (!excludeConnectionId) {
                    // org.json drops the key when the value is null, so a null connectionId leaves
                    // no connectionId entry even when it is not excluded.
                    put("connectionId", connectionId)
                }
                put("address", address)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BlockchainToken> = object : Parcelable.Creator<BlockchainToken> {
            // Arguments are evaluated left to right, which keeps the reads in write order; a count
            // of 0 gives an empty list, and a token flag of 0 gives a null token.
            override fun createFromParcel(parcel: Parcel) = BlockchainToken(
                parcel.readString(), parcel.readString(), (0 until parcel.readInt()).map {
                    ConnectionField.CREATOR.createFromParcel(parcel)
                }, Blockchain.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Token.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<BlockchainToken?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The Kotlin reflection factory lets Moshi honour constructor defaults and nullability, so
         * missing optional keys get their defaults, while a missing or null blockchain raises
         * JsonDataException and yields null. Malformed JSON raises JsonEncodingException, which is
         * not a JsonDataException and so reaches the caller.
         */
        fun fromJsonString(pJsonString: String): BlockchainToken? {
            return try {
                val moshi = Moshi.Builder()
                    .add(TokenJsonAdapterFactory())
                    .build()
                moshi.adapter(BlockchainToken::class.java).fromJson(pJsonString)
            } catch (e: JsonDataException) {
                e.printStackTrace()
                null
            }
        }
    }
}
