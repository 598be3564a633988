// The rest of ProtocolModelCreator: kinds 0 (ProtocolModel.CREATOR), 11 (media3's SpliceNullCommand), 13
// (CoinExitPricesItemModel), 14 (NFTCollectionAlertModel), 16 (FilterPageType) and 1-10 and 12 (media3's ID3 and
// Vorbis metadata frames, through the library's public CREATORs) are built in
// src/main/java/app/defi/ProtocolModelCreator.kt; nothing built asks this creator for any but 0.
// What waits here: kinds 15 and 17-29 (the default), the Facebook share SDK's content models,
// a library not in the build (stubs/facebook holds only the login stand-in).
package app.defi

import android.os.Parcel
import android.os.Parcelable
import com.facebook.share.internal.ShareFeedContent
import com.facebook.share.model.AppGroupCreationContent
import com.facebook.share.model.CameraEffectArguments
import com.facebook.share.model.CameraEffectTextures
import com.facebook.share.model.GameRequestContent
import com.facebook.share.model.ShareCameraEffectContent
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.ShareMediaContent
import com.facebook.share.model.ShareMessengerURLActionButton
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.model.ShareStoryContent
import com.facebook.share.model.ShareVideo

// Creator shared by several parcelable types; [type] selects which one is built.
class ProtocolModelCreator(private val type: Int): Parcelable.Creator<Any> {

    /**
     * Reads fields in the exact order the matching writer wrote them; any reorder or added field
     * here must match the write side or later reads shift.
     */
    override fun createFromParcel(parcel: Parcel): Any?  {
        return when (type) {
            15 -> ShareFeedContent(parcel)
            17 -> AppGroupCreationContent(parcel)
            18 -> CameraEffectArguments(parcel)
            19 -> CameraEffectTextures(parcel)
            20 -> GameRequestContent(parcel)
            21 -> ShareCameraEffectContent(parcel)
            22 -> ShareHashtag(parcel)
            23 -> ShareLinkContent(parcel)
            24 -> ShareMediaContent(parcel)
            25 -> ShareMessengerURLActionButton(parcel)
            26 -> SharePhoto(parcel)
            27 -> SharePhotoContent(parcel)
            28 -> ShareStoryContent(parcel)
            else -> ShareVideo(parcel)
        }
    }

    /**
     * Array element type must follow the same type numbering as createFromParcel so arrays hold
     * the built class.
     */
    override fun newArray(size: Int): Array<out Any?>? {
        return when (type) {
            15 -> arrayOfNulls<ShareFeedContent>(size)
            17 -> arrayOfNulls<AppGroupCreationContent>(size)
            18 -> arrayOfNulls<CameraEffectArguments>(size)
            19 -> arrayOfNulls<CameraEffectTextures>(size)
            20 -> arrayOfNulls<GameRequestContent>(size)
            21 -> arrayOfNulls<ShareCameraEffectContent>(size)
            22 -> arrayOfNulls<ShareHashtag>(size)
            23 -> arrayOfNulls<ShareLinkContent>(size)
            24 -> arrayOfNulls<ShareMediaContent>(size)
            25 -> arrayOfNulls<ShareMessengerURLActionButton>(size)
            26 -> arrayOfNulls<SharePhoto>(size)
            27 -> arrayOfNulls<SharePhotoContent>(size)
            28 -> arrayOfNulls<ShareStoryContent>(size)
            else -> arrayOfNulls<ShareVideo>(size)
        }
    }
}
