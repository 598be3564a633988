/*
 * Records where a motion photo's still image and its video sit in the file as byte ranges, plus
 * the image's presentation time in microseconds, as an immutable Parcelable value. The five longs
 * travel through a Parcel in a fixed order. Equals, hashCode and toString all work field by field.
 */
package com.fentavio.peltedor.exoplayer2.extractor.metadata.mp4;

import android.os.Parcel;
import android.os.Parcelable;

import app.metadata.MotionPhotoMetadataCreator;

// Where a motion photo's still picture and its video sit in the file (start positions and sizes in bytes, the
// picture's presentation time), parcelled in that order and rebuilt through the creator.
public final class MotionPhotoMetadata implements Parcelable {
    public static final Parcelable.Creator<MotionPhotoMetadata> CREATOR = new MotionPhotoMetadataCreator();

    public final long photoStartPosition;
    public final long photoSize;
    public final long photoPresentationTimestampUs;
    public final long videoStartPosition;
    public final long videoSize;

    public MotionPhotoMetadata(long photoStartPosition, long photoSize, long photoPresentationTimestampUs,
                               long videoStartPosition, long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }

    public MotionPhotoMetadata(Parcel in) {
        // The five reads follow the order of writeToParcel and match the main constructor's
        // parameter order, so each long lands in the field it was written from; Java evaluates the
        // arguments left to right.
        this(in.readLong(), in.readLong(), in.readLong(), in.readLong(), in.readLong());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(photoStartPosition);
        dest.writeLong(photoSize);
        dest.writeLong(photoPresentationTimestampUs);
        dest.writeLong(videoStartPosition);
        dest.writeLong(videoSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MotionPhotoMetadata)) return false;
        MotionPhotoMetadata other = (MotionPhotoMetadata) o;
        // Equal only when both start positions, both sizes and the timestamp all match exactly.
        return photoStartPosition == other.photoStartPosition && photoSize == other.photoSize
                && photoPresentationTimestampUs == other.photoPresentationTimestampUs
                && videoStartPosition == other.videoStartPosition && videoSize == other.videoSize;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Each long is folded to an int with Long.hashCode, which XORs its high and low halves,
        // then mixed in with the usual multiply by 31, so equal objects give equal hashes.
        result = 31 * result + Long.hashCode(photoStartPosition);
        result = 31 * result + Long.hashCode(photoSize);
        result = 31 * result + Long.hashCode(photoPresentationTimestampUs);
        result = 31 * result + Long.hashCode(videoStartPosition);
        return 31 * result + Long.hashCode(videoSize);
    }

    @Override
    public String toString() {
        // Lists every field, for logging.
        return "Motion photo metadata: photoStartPosition=" + photoStartPosition + ", photoSize=" + photoSize
                + ", photoPresentationTimestampUs=" + photoPresentationTimestampUs
                + ", videoStartPosition=" + videoStartPosition + ", videoSize=" + videoSize;
    }
}
