/*
 * When run, puts the message given at construction into the owner's state as a ValueSource,
 * replacing whatever the owner held; each kind branch makes the same assignment.
 */
package tasks;

import callbacks.RunCallback;
import messages.StoredMessage;
import reactive.ValueSource;

public final class StoreRunnable implements RunCallback {

    public final MessageStore owner;
    public final StoredMessage message;
    public final int kind;

    public StoreRunnable(MessageStore owner, StoredMessage message, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.message = message;
    }

    /**
     * The owner is used without a null check, so a null owner throws NullPointerException here.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MessageStore store = owner;
                store.state = ValueSource.of(message);
            break;
            default:
                MessageStore replacement = owner;
                replacement.state = ValueSource.of(message);
        }
    }
}
