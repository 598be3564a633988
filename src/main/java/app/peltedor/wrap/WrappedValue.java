/*
 * A Glide resource that holds any object and hands it back through SimpleResource.
 */
package app.peltedor.wrap;

import com.bumptech.glide.load.resource.SimpleResource;

public final class WrappedValue extends SimpleResource<Object> { // R8's resource.SvgDrawableResource
    public WrappedValue(Object obj) {
        super(obj);
    }
}
