package markers;

/** Marks a read-only view whose remove() throws (kinds.KindIterable, kinds.KindIterator). */
public interface ReadOnlyMarker {
}
