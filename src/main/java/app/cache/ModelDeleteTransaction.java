/*
 * Deletes every stored object of one model class as a Realm transaction, defaulting to User when
 * built with no argument, and also serves as a Gson ObjectConstructor that creates instances of
 * that same class through UnsafeAllocator, wrapping any failure in a RuntimeException.
 */
package app.cache;

import com.fenmetix.crypto.models_kt.User;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;

import io.realm.Realm;

public final class ModelDeleteTransaction implements Realm.Transaction, ObjectConstructor {

    public final Class modelClass;

    public ModelDeleteTransaction() {
        this.modelClass = User.class;
    }

    public ModelDeleteTransaction(Class modelClass) {
        this.modelClass = modelClass;
    }

    @Override
    public void execute(Realm realm) {
        realm.delete(modelClass);
    }

    @Override
    public Object construct() {
        Object obj;
        try {
            // UnsafeAllocator creates the object without running any constructor, so its fields
            // start at their zero, false or null defaults.
            obj = UnsafeAllocator.INSTANCE.newInstance(modelClass);
        } catch (Exception e) {
            throw new RuntimeException("Unable to create instance of " + modelClass
                    + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                    e);
        }
        return obj;
    }
}
