/*
 * Returns one cached result from a delegate provider. It calls the delegate under a lock only
 * while instance still holds the UNINITIALIZED sentinel, then drops the delegate reference.
 */
package di;

import javax.inject.Provider;

public final class LazyScopedProvider implements Provider {
    public static final Object UNINITIALIZED = new Object();

    public volatile Object instance;
    public volatile Provider delegate;

    @Override
    public final Object get() {
        Object object = instance;
        Object obj = UNINITIALIZED;
        if (object == obj) {
            synchronized (this) {
                object = instance;
                if (object == obj) {
                    object = delegate.get();
                    Object obj2 = instance;
                    // A reentrant get from inside delegate.get may already have stored a value; if
                    // it is the same object it is kept, and if it differs an IllegalStateException
                    // is thrown.
                    if (obj2 != obj && obj2 != object) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj2 + " & " + object + ". This is likely due to a circular dependency.");
                    }
                    instance = object;
                    delegate = null;
                }
            }
        }
        return object;
    }
}
