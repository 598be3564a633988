/*
 * Immutable record of one splice schedule entry, built either from explicit values or by reading a
 * Parcel field by field. Both constructors wrap the component list in an unmodifiable view instead
 * of copying it.
 */
package scte35;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SpliceSchedule {
    public final int availNum;
    public final int availsExpected;
    public final boolean autoReturn;
    public final long breakDuration;
    public final List components;
    public final boolean durationFlag;
    public final long duration;
    public final boolean outOfNetwork;
    public final boolean programSplice;
    public final long timeUs;
    public final int uniqueProgramId;

    public SpliceSchedule(long timeUs, boolean outOfNetwork, boolean programSplice, boolean durationFlag, ArrayList components, long duration, boolean autoReturn, long breakDuration, int uniqueProgramId, int availNum, int availsExpected) {
        this.timeUs = timeUs;
        this.outOfNetwork = outOfNetwork;
        this.programSplice = programSplice;
        this.durationFlag = durationFlag;
        // The view is backed by the caller's list, so later changes to that ArrayList still show
        // through.
        this.components = Collections.unmodifiableList(components);
        this.duration = duration;
        this.autoReturn = autoReturn;
        this.breakDuration = breakDuration;
        this.uniqueProgramId = uniqueProgramId;
        this.availNum = availNum;
        this.availsExpected = availsExpected;
    }

    public SpliceSchedule(Parcel parcel) {
        // The read order must match how the Parcel was written: time, three flag bytes, a count
        // followed by that many int and long pairs, duration, auto-return byte, break duration and
        // three ints.
        this.timeUs = parcel.readLong();
        boolean defaultFlag = false;
        // Only a byte equal to 1 reads as true; 0 or any other value gives false.
        this.outOfNetwork = parcel.readByte() == 1;
        this.programSplice = parcel.readByte() == 1;
        this.durationFlag = parcel.readByte() == 1;
        // A negative count makes the ArrayList constructor throw IllegalArgumentException; zero
        // gives an empty list.
        int readInt = parcel.readInt();
        ArrayList arrayList = new ArrayList(readInt);
        for (int i = 0; i < readInt; i++) {
            arrayList.add(new SpliceEvent(parcel.readInt(), parcel.readLong()));
        }
        this.components = Collections.unmodifiableList(arrayList);
        this.duration = parcel.readLong();
        this.autoReturn = parcel.readByte() == 1 ? true : defaultFlag;
        this.breakDuration = parcel.readLong();
        this.uniqueProgramId = parcel.readInt();
        this.availNum = parcel.readInt();
        this.availsExpected = parcel.readInt();
    }
}
