/*
 * Implements HeaderBinding by keeping a reference to a Wrapped instance only.
 */
package app.delegate2;

import app.wrapper.Wrapped;

public final class RepositoryDelegate implements HeaderBinding {
    public final Wrapped wrapped;

    public RepositoryDelegate(Wrapped wrapped) {
        this.wrapped = wrapped;
    }
}
