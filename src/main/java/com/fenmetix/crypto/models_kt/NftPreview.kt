/*
 * Holds an NFT preview's url and MIME type as a Realm object that can cross an Android Parcel or
 * be parsed from JSON. Both values default to empty strings. As with the total model, constructor
 * values and public accessors pass through the realmGet/realmSet overrides. The parcel format is
 * url, then mimeType.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.realm.RealmObject
import io.realm.com_fenmetix_crypto_models_kt_NftPreviewRealmProxyInterface
import java.io.IOException
import com.fenmetix.crypto.util.realm.a as RealmJsonAdapter

open class NftPreview(
    url: String = "",
    mimeType: String = ""
) : RealmObject(), Parcelable, com_fenmetix_crypto_models_kt_NftPreviewRealmProxyInterface {

    private var url: String = ""
    private var mimeType: String = ""

    /**
     * Runs after the field defaults because of declaration order, so the constructor arguments
     * replace the empty-string defaults.
     */
    init {
        `realmSet$url`(url)
        `realmSet$mimeType`(mimeType)
    }

    // Public accessors go through the realm methods so a managed proxy can supply the values.
    fun getUrl(): String = `realmGet$url`()

    fun setUrl(value: String) {
        `realmSet$url`(value)
    }

    fun getMimeType(): String = `realmGet$mimeType`()

    fun setMimeType(value: String) {
        `realmSet$mimeType`(value)
    }

    override fun `realmGet$url`(): String = url

    override fun `realmSet$url`(url: String) {
        this.url = url
    }

    override fun `realmGet$mimeType`(): String = mimeType

    override fun `realmSet$mimeType`(mimeType: String) {
        this.mimeType = mimeType
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(`realmGet$url`())
            writeString(`realmGet$mimeType`())
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NftPreview> =
            object : Parcelable.Creator<NftPreview> {
                // Reads in the order writeToParcel wrote. The !! throws if either slot holds a
                // null string, which writeToParcel does not write because both getters return
                // non-null String.
                override fun createFromParcel(source: Parcel): NftPreview =
                    NftPreview(
                        source.readString()!!,
                        source.readString()!!
                    )

                override fun newArray(size: Int): Array<NftPreview?> =
                    arrayOfNulls(size)
            }

        /**
         * Returns null when parsing fails with JsonDataException, after printing the trace; callers must handle
         * the null.
         */
        @Throws(IOException::class)
        fun fromJson(pJsonString: String): NftPreview? {
            try {
                val builder = Moshi.Builder()
                builder.add(RealmJsonAdapter())
                // Added last, so the reflection factory is used only for types the earlier adapter
                // does not handle.
                builder.addLast(KotlinJsonAdapterFactory())
                return builder.build()
                    .adapter(NftPreview::class.java)
                    .fromJson(pJsonString)
            } catch (e: JsonDataException) {
                e.printStackTrace()
            }
            // Returned only after a caught JsonDataException; any IOException has already
            // propagated.
            return null
        }
    }
}
