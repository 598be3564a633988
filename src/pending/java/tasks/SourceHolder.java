/*
 * Holds one MessageSource, set once at construction.
 */
package tasks;

import messages.MessageSource;

public final class SourceHolder {

    public final MessageSource source;

    public SourceHolder(MessageSource source) {
        this.source = source;
    }
}
