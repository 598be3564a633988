/*
 * Parcelable creator that rebuilds MdtaMetadataEntry objects through their Parcel constructor and
 * allocates typed arrays of the requested length when Android unparcels them.
 */
package app.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentavio.peltedor.exoplayer2.extractor.metadata.mp4.MdtaMetadataEntry;

public final class MdtaMetadataEntryCreator implements Parcelable.Creator<MdtaMetadataEntry> {
    @Override // android.os.Parcelable.Creator
    public final MdtaMetadataEntry createFromParcel(Parcel parcel) {
        return new MdtaMetadataEntry(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final MdtaMetadataEntry[] newArray(int i) {
        return new MdtaMetadataEntry[i];
    }
}
