package app.peltedor.wrap;

import resource.SvgDrawableResource;

/**
 * Passes the wrapped object straight to SvgDrawableResource without adding behaviour.
 */
public final class WrappedValue extends SvgDrawableResource {
    public WrappedValue(Object obj) {
        super(obj);
    }
}
