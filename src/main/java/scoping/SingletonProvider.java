/*
 * Wraps a provider so that the value its delegate returns is kept and handed back on later calls.
 * provider() returns an existing SingletonProvider unchanged, so wrapping twice adds no extra
 * layer. Otherwise it builds a wrapper whose instance starts as the UNINITIALIZED sentinel. get()
 * reads the volatile instance and takes the lock only while it still holds the sentinel.
 */
package scoping;

public final class SingletonProvider implements ScopedProvider {
    /**
     * The sentinel is compared by identity, so a delegate that returns null still has that null
     * stored and reused.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile ScopedProvider delegate;
    public volatile Object instance;

    public static ScopedProvider provider(ScopedProvider scopedProvider) {
        if (scopedProvider instanceof SingletonProvider) {
            return scopedProvider;
        } else {
            SingletonProvider singletonProvider = new SingletonProvider();
            singletonProvider.instance = UNINITIALIZED;
            singletonProvider.delegate = scopedProvider;
            return singletonProvider;
        }
    }

    // Double-checked locking: the delegate is asked once, then released.
    @Override
    public Object get() {
        Object instance = this.instance;
        Object uninitialized = UNINITIALIZED;
        if (instance == uninitialized) {
            synchronized (this) {
                instance = this.instance;
                if (instance == uninitialized) {
                    instance = this.delegate.get();
                    Object current = this.instance;
                    // A recursive get() from inside delegate.get() on the same thread re-enters
                    // the lock and may already have stored a value. A different object here means
                    // two instances were made.
                    if (current != uninitialized && current != instance) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + current + " & " + instance + ". This is likely due to a circular dependency.");
                    }
                    this.instance = instance;
                    this.delegate = null;
                }
            }
        }
        return instance;
    }
}
