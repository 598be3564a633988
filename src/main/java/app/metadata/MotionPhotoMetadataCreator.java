/*
 * Parcelable creator that rebuilds MotionPhotoMetadata objects through their Parcel constructor
 * and allocates typed arrays of the requested length when Android unparcels them.
 */
package app.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentavio.peltedor.exoplayer2.extractor.metadata.mp4.MotionPhotoMetadata;

public final class MotionPhotoMetadataCreator implements Parcelable.Creator<MotionPhotoMetadata> {
    @Override // android.os.Parcelable.Creator
    public final MotionPhotoMetadata createFromParcel(Parcel parcel) {
        return new MotionPhotoMetadata(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final MotionPhotoMetadata[] newArray(int i) {
        return new MotionPhotoMetadata[i];
    }
}
