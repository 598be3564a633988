/*
 * Parcelable creator for SpliceScheduleCommand: rebuilds each object from a Parcel via the
 * (Parcel, null) constructor and allocates arrays of the given length, all slots null.
 */
package scte35;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentavio.peltedor.exoplayer2.extractor.metadata.scte35.SpliceScheduleCommand;

public final class SpliceScheduleCommandCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new SpliceScheduleCommand(parcel, null);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new SpliceScheduleCommand[i];
    }
}
