/*
 * A Parcelable creator that rebuilds a DownloadRequest from a Parcel through its Parcel
 * constructor.
 */
package app.peltedor.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentavio.peltedor.exoplayer2.core.offline.DownloadRequest;

public final class DownloadRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new DownloadRequest(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Returns a DownloadRequest array of length i instead of a plain Object array.
        return new DownloadRequest[i];
    }
}
