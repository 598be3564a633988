/*
 * Wraps a Wrapped instance and, when constructed, replaces its shape with a copy that carries the
 * given flag.
 */
package app.delegate2;

import app.shape.SelectionType;
import app.wrapper.Wrapped;

public final class DecoratorWithCache implements ComposeDefaults {
    public final Wrapped wrapped;

    public DecoratorWithCache(Wrapped wrapped, boolean flag) {
        this.wrapped = wrapped;
        SelectionType current = this.wrapped.shape;
        // Copy the current shape, replacing only the flag.
        wrapped.shape = SelectionType.copy(current, null, null, null, flag, 15);
    }
}
