/*
 * Keeps two immutable numbers from a slow-motion MP4 entry so they can be passed between
 * components and compared by value.
 */
package com.fentavio.peltedor.exoplayer2.extractor.metadata.mp4;

import android.os.Parcel;
import android.os.Parcelable;

import app.metadata.SmtaMetadataEntryCreator;

// An MP4 'smta' (slow motion) entry, the capture frame rate and the number of temporal layers, parcelled in that
// order and rebuilt through the creator.
public final class SmtaMetadataEntry implements Parcelable {
    public static final Parcelable.Creator<SmtaMetadataEntry> CREATOR = new SmtaMetadataEntryCreator();

    public final float captureFrameRate;
    public final int svcTemporalLayerCount;

    public SmtaMetadataEntry(float captureFrameRate, int svcTemporalLayerCount) {
        this.captureFrameRate = captureFrameRate;
        this.svcTemporalLayerCount = svcTemporalLayerCount;
    }

    public SmtaMetadataEntry(Parcel in) {
        // Reads the float before the int, the same order writeToParcel writes them.
        this(in.readFloat(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(captureFrameRate);
        dest.writeInt(svcTemporalLayerCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SmtaMetadataEntry)) return false;
        SmtaMetadataEntry other = (SmtaMetadataEntry) o;
        return captureFrameRate == other.captureFrameRate && svcTemporalLayerCount == other.svcTemporalLayerCount;
    }

    @Override
    public int hashCode() {
        // Same result as the usual 17-seeded chain, since 31*17 is 527: 31*(527 + frame-rate hash)
        // + layer count. For example, a frame-rate hash of 0 and 4 layers gives 31*527 + 4 =
        // 16341.
        return 31 * (527 + Float.hashCode(captureFrameRate)) + svcTemporalLayerCount;
    }

    @Override
    public String toString() {
        return "smta: captureFrameRate=" + captureFrameRate + ", svcTemporalLayerCount=" + svcTemporalLayerCount;
    }
}
