/*
 * Dispatches a stored integer id to one composable call when invoked with a Composer and an
 * Integer flags value. Id 0 renders AppKitNavigation's preview, and any other id throws
 * IllegalArgumentException.
 */
package app.compose.nav;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class ComponentInvoker implements Function2 {
    public final int changed;
    public final int id;

    public ComponentInvoker(int changed, int id) {
        this.id = id;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object scope, Object flags) {
        int id = this.id;
        Composer composerScope = (Composer) scope;
        Integer num = (Integer) flags;
        switch (id) {
            case 0:
                num.getClass();
                // Passes the stored mask with bit 0 set, normalized by updateChangedFlags; the
                // getClass() call before it throws NullPointerException if flags is null.
                AppKitNavigation.INSTANCE.preview(composerScope, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // (ids 1 to 28 and the rest: Intercom's components, in ComponentInvoker.2.java until they are built)
            default:
                throw new IllegalArgumentException("ComponentInvoker id " + id);
        }
    }
}
