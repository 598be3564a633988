package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import br.e0_2
import br.t_2
import er.b_2
import io.realm.f0_2
import io.realm.h2_2
import java.io.IOException
import zf.i_2

/**
 * Both fields default to the empty string and are non-null, so a missing url or mimeType reads as
 * "" rather than null.
 */
open class NftPreview(
    url: String = "",
    mimeType: String = ""
) : f0_2(), Parcelable, h2_2 {

    private var url: String = ""
    private var mimeType: String = ""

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

    /**
     * Written in the same order createFromParcel reads them: url first, then mimeType.
     */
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
                // The !! throws if a null string was read back; writeToParcel always writes
                // non-null values, so a matching parcel never hits it.
                override fun createFromParcel(source: Parcel): NftPreview =
                    NftPreview(
                        source.readString()!!,
                        source.readString()!!
                    )

                override fun newArray(size: Int): Array<NftPreview?> =
                    arrayOfNulls(size)
            }

        /**
         * Returns null when parsing fails with t_2, after printing the trace; callers must handle
         * the null.
         */
        @Throws(IOException::class)
        fun fromJson(pJsonString: String): NftPreview? {
            try {
                val builder = e0_2.a_2()
                builder.a(i_2())
                builder.d(b_2())
                return e0_2(builder)
                    .a(NftPreview::class.java)
                    .fromJson(pJsonString)
            } catch (e: t_2) {
                e.printStackTrace()
            }
            return null
        }
    }
}
