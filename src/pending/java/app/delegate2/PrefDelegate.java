/*
 * Implements CtaType by keeping a reference to a Wrapped instance.
 */
package app.delegate2;

import app.wrapper.Wrapped;

public final class PrefDelegate implements CtaType {
    public final Wrapped wrapped;

    public PrefDelegate(Wrapped wrapped) {
        this.wrapped = wrapped;
    }
}
