/*
 * Parcelable creator for TimeSignalCommand that reads two longs, in the order they were written,
 * and passes them to the constructor with null; newArray gives a null-filled array.
 */
package scte35;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentavio.peltedor.exoplayer2.extractor.metadata.scte35.TimeSignalCommand;

public final class TimeSignalCommandCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new TimeSignalCommand(parcel.readLong(), parcel.readLong(), null);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new TimeSignalCommand[i];
    }
}
