/*
 * Immutable holder of a time, an integer position and a duration, each stored as passed.
 */
package scte35;

public final class SpliceTime {
    public final long durationUs;
    public final int programSplicePlaybackPositionUs;
    public final long timeUs;

    public SpliceTime(long timeUs, int programSplicePlaybackPositionUs, long durationUs) {
        this.programSplicePlaybackPositionUs = programSplicePlaybackPositionUs;
        this.timeUs = timeUs;
        this.durationUs = durationUs;
    }
}
