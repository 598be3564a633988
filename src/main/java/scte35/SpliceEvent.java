/*
 * Immutable pair of an integer event id and a long splice time.
 */
package scte35;

public final class SpliceEvent {
    public final int eventId;
    public final long spliceTimeUs;

    public SpliceEvent(int eventId, long spliceTimeUs) {
        this.eventId = eventId;
        this.spliceTimeUs = spliceTimeUs;
    }
}
