package markers;

/** Written from its callers (kinds.KindIterable, kinds.KindIterator): marks a read-only view whose remove() throws. */
public interface ReadOnlyMarker {
}
