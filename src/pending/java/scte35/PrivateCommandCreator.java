/*
 * Parcelable creator that rebuilds PrivateCommand objects through its Parcel constructor with a
 * null second argument, and makes arrays of the requested length whose slots start null.
 */
package scte35;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentavio.peltedor.exoplayer2.extractor.metadata.scte35.PrivateCommand;

public final class PrivateCommandCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new PrivateCommand(parcel, null);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new PrivateCommand[i];
    }
}
