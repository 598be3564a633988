/*
 * Describes a request to download a story video for offline play and carries it across processes
 * as a Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so the two must change together. Instances come back from a Parcel through the creator.
 * Equality covers every field, with byte arrays compared by content.
 */
package com.fentavio.peltedor.exoplayer2.core.offline;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import app.peltedor.download.DownloadRequestCreator;

// A request to keep a story video for offline play (its id, address, MIME type, DRM key set, cache key and extra
// data), parcelled in that order and rebuilt through the creator.
public final class DownloadRequest implements Parcelable {
    public static final Parcelable.Creator CREATOR = new DownloadRequestCreator();

    public final String id;
    public final Uri uri;
    public final String mimeType;
    public final byte[] keySetId;
    public final String customCacheKey;
    public final byte[] data;

    public DownloadRequest(String id, Uri uri, String mimeType, byte[] keySetId, String customCacheKey, byte[] data) {
        this.id = id;
        this.uri = uri;
        this.mimeType = mimeType;
        this.keySetId = keySetId;
        this.customCacheKey = customCacheKey;
        // A null data becomes an empty array, so data is never null, while keySetId may stay null.
        this.data = data != null ? data : new byte[0];
    }

    public DownloadRequest(Parcel in) {
        this.id = in.readString();
        // The address travels as text and is parsed back here, so writeToParcel needs a non-null
        // uri.
        this.uri = Uri.parse(in.readString());
        this.mimeType = in.readString();
        // createByteArray returns null for an array written as null, so a null key set survives
        // the round trip.
        this.keySetId = in.createByteArray();
        this.customCacheKey = in.readString();
        byte[] d = in.createByteArray();
        this.data = d != null ? d : new byte[0];
    }

    /** A copy of this request for another id (the address and the rest stay). */
    public DownloadRequest copyWithId(String newId) {
        // Passes every other field, arrays included, unchanged to the main constructor.
        return new DownloadRequest(newId, uri, mimeType, keySetId, customCacheKey, data);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uri.toString());
        dest.writeString(mimeType);
        dest.writeByteArray(keySetId);
        dest.writeString(customCacheKey);
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadRequest)) return false;
        DownloadRequest other = (DownloadRequest) o;
        return id.equals(other.id) && uri.equals(other.uri)
                && (mimeType == null ? other.mimeType == null : mimeType.equals(other.mimeType))
                && Arrays.equals(keySetId, other.keySetId)
                && (customCacheKey == null ? other.customCacheKey == null : customCacheKey.equals(other.customCacheKey))
                && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        // Mixes the fields in the order equals checks them, arrays by content, so equal requests
        // hash alike.
        int result = 31 * id.hashCode() + uri.hashCode();
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(keySetId);
        result = 31 * result + (customCacheKey != null ? customCacheKey.hashCode() : 0);
        return 31 * result + Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        // Prints like "video/mp4:abc"; a null MIME type prints as "null:abc".
        return mimeType + ":" + id;
    }
}
