package kinds;

import java.util.Iterator;

import markers.ReadOnlyMarker;

public final class KindIterator implements Iterator, ReadOnlyMarker {
    public final KindMetadata source;
    public final int kind;
    public int remaining;

    public KindIterator(KindMetadata source, int kind) {
        super();
        this.kind = kind;
        switch (kind) {

            case 1 : {
                this.source = source;
                this.remaining = source.size();
                return;
            }
            default : {
                this.source = source;
                this.remaining = source.size();
                return;
            }
        }

    }

    @Override
    public boolean hasNext() {
        switch (this.kind) {
            case 0 : {
                return this.remaining > 0;
            }
            default : {
                return this.remaining > 0;
            }
        }
    }

    @Override
    public Object next() {
        switch (this.kind) {
            case 0 : {
                KindMetadata metadata = this.source;
                return metadata.getItemAt(metadata.size() - this.remaining--);
            }
            default : {
                KindMetadata metadata = this.source;
                return metadata.getNameAt(metadata.size() - this.remaining--);
            }
        }
    }

    @Override
    public void remove() {
        switch (this.kind) {
            case 0 : {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            default : {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
    }
}
