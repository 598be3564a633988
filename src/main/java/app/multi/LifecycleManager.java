/*
 * Passes each lifecycle event it receives (start, stop, destroy) on to every Target in its set.
 * The set is backed by a WeakHashMap, so a Target held nowhere else can drop out without an
 * explicit removal. Each method loops over a snapshot from Glide's Util.getSnapshot. A callback
 * that changes the set therefore doesn't break the loop under way.
 */
package app.multi;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

public final class LifecycleManager implements LifecycleListener {
    public final Set lifecycleListeners = Collections.newSetFromMap(new WeakHashMap());

    @Override
    public void onStart() {
        Iterator i = Util.getSnapshot(lifecycleListeners).iterator();
        while (i.hasNext()) {
            ((Target) i.next()).onStart();
        }
    }

    @Override
    public void onStop() {
        Iterator i = Util.getSnapshot(lifecycleListeners).iterator();
        while (i.hasNext()) {
            ((Target) i.next()).onStop();
        }
    }

    @Override
    public void onDestroy() {
        Iterator i = Util.getSnapshot(lifecycleListeners).iterator();
        while (i.hasNext()) {
            ((Target) i.next()).onDestroy();
        }
    }
}
