package app.peltedor.wrap;

import com.bumptech.glide.load.resource.SimpleResource;

/**
 * Passes the wrapped object straight to Glide's SimpleResource (R8: resource.SvgDrawableResource) without adding behaviour.
 */
public final class WrappedValue extends SimpleResource<Object> {
    public WrappedValue(Object obj) {
        super(obj);
    }
}
