package kinds;

import java.util.Iterator;

import markers.ReadOnlyMarker;

public final class KindIterable implements Iterable, ReadOnlyMarker {
    public final KindMetadata source;
    public final int kind;

    public KindIterable(KindMetadata source, int kind) {
        super();
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        switch (this.kind) {
            case 0 :
                return new KindIterator(this.source, 0);
            default :
                return new KindIterator(this.source, 1);
        }
    }
}
