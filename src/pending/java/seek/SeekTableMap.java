package seek;

import M6.u_2;
import M6.w_2;

import T6.f_2;

import o6.b_2;
import o6.s_2;

/**
 * Seek map backed by a table of contents with 100 entries: entry i holds the data position,
 * scaled to 0..256, that is reached at i percent of the duration.
 */
public final class SeekTableMap implements f_2 {

    public final long[] seekTable;
    public final long startPosition;
    public final long durationUs;
    public final long endPosition;
    public final int headerSize;
    public final long dataSize;

    public SeekTableMap(long startPosition, int headerSize, long durationUs, long dataSize, long[] seekTable) {
        this.startPosition = startPosition;
        this.headerSize = headerSize;
        this.durationUs = durationUs;
        this.seekTable = seekTable;
        this.dataSize = dataSize;
        // The end position is derived once here; a data size of -1 means unknown and makes it -1
        // too.
        this.endPosition = dataSize != -1 ? startPosition + dataSize : -1;
    }

    // End of the data, or -1 when the data size is unknown.
    @Override
    public long a() {
        return endPosition;
    }

    // Seeking is only possible with a table.
    @Override
    public boolean b() {
        return seekTable != null;
    }

    // Time for a data position, interpolated between the table entries.
    @Override
    public long c(long position) {
        position -= startPosition;
        // Positions inside the header, or any position when there is no table, map to time zero.
        if (!b() || position <= headerSize)
            return 0;
        b_2.h(seekTable);
        // Scales the position into the table's 0..256 range, e.g. half of the data gives 128.0.
        double percent = (position * 256.0) / dataSize;
        int seekPoint = s_2.f(seekTable, (long) percent, true);
        long seekTimeUs = (seekPoint * durationUs) / 100L;
        long lower = seekTable[seekPoint];
        long upper = ((seekPoint + 1) * durationUs) / 100L;
        // The last entry has no successor, so the top of the 0..256 range closes the final
        // interval.
        long tmp = seekPoint == 99 ? 256L : seekTable[seekPoint + 1];
        // Equal neighbouring entries would divide by zero, so the time then snaps to the start of
        // the interval.
        double factor = lower == tmp ? 0 : (percent - lower) / (tmp - lower);
        long floorUs = Math.round((factor * (upper - seekTimeUs)));
        return seekTimeUs + floorUs;
    }

    // Seek point for a time, interpolated between the table entries.
    @Override
    public u_2 e(long timeUs) {
        // Without a table every time maps to the first byte after the header.
        if(!b()) {
            final w_2 seekPoint = new w_2(0L, startPosition + headerSize);
            return new u_2(seekPoint, seekPoint);
        }
        timeUs = s_2.k(timeUs, 0, durationUs);
        // E.g. 30 s of a 120 s duration gives 25.0, which selects entry 25.
        double percent = (timeUs * 100.0) / durationUs;
        double offset = 0;
        if(percent <= 0) {
            offset = 0;
        } else if(percent >= 100) {
            offset = 256.0;
        } else {
            int seekPoint = (int) percent;
            b_2.h(seekTable);
            double tmp = seekTable[seekPoint];
            // Linear interpolation between entry seekPoint and the next one; entry 99 interpolates
            // toward 256.
            offset = tmp + (((percent - seekPoint) *
                            ((seekPoint == 99 ? 256.0 : seekTable[seekPoint + 1]) - tmp)));
        }
        offset = offset / 256; // [0, 1];
        long position = Math.round(offset * dataSize);
        // Keeps the result past the header and before the last data byte.
        position = s_2.k(position, headerSize, dataSize - 1);
        // The seek point keeps the requested time, not the time at the chosen position.
        final w_2 seekPoint = new w_2(timeUs, startPosition + position);
        return new u_2(seekPoint, seekPoint);
    }

    @Override
    public long f() {
        return durationUs;
    }

}
