/*
 * Parcelable creator that rebuilds SmtaMetadataEntry objects through their Parcel constructor and
 * allocates typed arrays of the requested length when Android unparcels them.
 */
package app.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentavio.peltedor.exoplayer2.extractor.metadata.mp4.SmtaMetadataEntry;

public final class SmtaMetadataEntryCreator implements Parcelable.Creator<SmtaMetadataEntry> {
    @Override // android.os.Parcelable.Creator
    public final SmtaMetadataEntry createFromParcel(Parcel parcel) {
        return new SmtaMetadataEntry(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final SmtaMetadataEntry[] newArray(int i) {
        return new SmtaMetadataEntry[i];
    }
}
