package tasks;

import callbacks.ErrorCallback;
import messages.StoredMessage;
import operators.EmptySource;
import reactive.ValueSource;

/**
 * Kind 0 caches a message read from storage in the owner; any other kind
 * clears the owner's cached value.
 */
public final class ResultConsumer implements ErrorCallback {

    public final MessageStore owner;
    public final int kind;

    public ResultConsumer(MessageStore owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                // A value that is not a StoredMessage throws ClassCastException before the owner's
                // state is touched.
                StoredMessage message = (StoredMessage) value;
                MessageStore store = owner;
                store.state = ValueSource.of(message);
            break;
            default:
                // Every kind other than 0, including negative ones, clears the cache and ignores
                // the value passed in.
                EmptySource empty = EmptySource.INSTANCE;
                owner.state = empty;
        }
    }
}
