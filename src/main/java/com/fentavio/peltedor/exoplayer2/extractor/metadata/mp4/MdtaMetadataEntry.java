/*
 * Holds one keyed metadata value read from an MP4 file as an immutable Parcelable. Instances cross
 * process boundaries by writing the four fields to a Parcel and reading them back with the Parcel
 * constructor. They compare by content, so two entries read separately count as equal.
 */
package com.fentavio.peltedor.exoplayer2.extractor.metadata.mp4;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import app.metadata.MdtaMetadataEntryCreator;

// An MP4 'mdta' metadata entry (a key, its raw value, the locale and type indicators), parcelled in that order
// and rebuilt through the creator.
public final class MdtaMetadataEntry implements Parcelable {
    public static final Parcelable.Creator<MdtaMetadataEntry> CREATOR = new MdtaMetadataEntryCreator();

    public final String key;
    public final byte[] value;
    public final int localeIndicator;
    public final int typeIndicator;

    public MdtaMetadataEntry(String key, byte[] value, int localeIndicator, int typeIndicator) {
        this.key = key;
        this.value = value;
        this.localeIndicator = localeIndicator;
        this.typeIndicator = typeIndicator;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other misreads every later field.
     */
    public MdtaMetadataEntry(Parcel in) {
        this.key = in.readString();
        this.value = in.createByteArray();
        this.localeIndicator = in.readInt();
        this.typeIndicator = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeByteArray(value);
        dest.writeInt(localeIndicator);
        dest.writeInt(typeIndicator);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MdtaMetadataEntry)) return false;
        MdtaMetadataEntry other = (MdtaMetadataEntry) o;
        // The value array is compared element by element, so separately read copies of the same
        // bytes still match, and hashCode hashes it the same way.
        return key.equals(other.key) && Arrays.equals(value, other.value)
                && localeIndicator == other.localeIndicator && typeIndicator == other.typeIndicator;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + key.hashCode();
        result = 31 * result + Arrays.hashCode(value);
        result = 31 * result + localeIndicator;
        return 31 * result + typeIndicator;
    }

    @Override
    public String toString() {
        // Only the key is shown, not the raw value bytes.
        return "mdta: key=" + key;
    }
}
