/*
 * Wraps one PushMessage in a final field that is set once, at construction.
 */
package app.messaging;

public final class PushMessageHolder {
    public PushMessageHolder(PushMessage message) {
        this.message = message;
    }

    public final PushMessage message;
}
