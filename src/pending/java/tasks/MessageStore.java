/*
 * Keeps one stored message in memory and builds the stream that serves it. state starts as
 * EmptySource; buildStream pairs the current state with a storage read in a FallbackSource, and
 * its PeekSource stages write back into state through ResultConsumer: kind 0 stores a message that
 * was read, and kind 1 resets state to empty on an error.
 */
package tasks;

import com.google.protobuf.g0_2;

import common.Handler;
import functions.Handlers;
import messages.StoredMessage;
import operators.CallableSource;
import operators.EmptySource;
import operators.FallbackSource;
import operators.PeekSource;
import reactive.ValueSource;
import storage.ReadTask;

/**
 * Keeps a message from storage in memory.
 */
public final class MessageStore {

    public static final StoredMessage defaultMessage = StoredMessage.defaultInstance();

    public final DefiPriceSelectionBinding source;

    public ValueSource state = EmptySource.INSTANCE;

    public MessageStore(DefiPriceSelectionBinding source) {
        this.source = source;
    }

    /**
     * Combines the in-memory value with a storage read; a successful read is
     * kept in memory and an error clears it.
     */
    public final PeekSource buildStream() {
        // Read once at build time, so a stream already built keeps this value even after a later
        // read replaces state.
        ValueSource inAppMessageIfExist = this.state;
        g0_2 builder = StoredMessage.parser();
        DefiPriceSelectionBinding storage = this.source;
        ReadTask read = new ReadTask(1, storage, builder);
        CallableSource fromStorage = new CallableSource(read);
        ResultConsumer onRead = new ResultConsumer(this, 0);
        Handler emptyHandler = Handlers.EMPTY;
        PeekSource cachingRead = new PeekSource(fromStorage, onRead, emptyHandler);
        FallbackSource withFallback = new FallbackSource(inAppMessageIfExist, cachingRead, 2);
        ResultConsumer onError = new ResultConsumer(this, 1);
        return new PeekSource(withFallback, emptyHandler, onError);
    }
}
