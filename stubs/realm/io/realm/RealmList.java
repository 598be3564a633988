/* Stand-in for Realm Java's RealmList (see Realm.java): a plain list that knows whether it is stored. */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... items) {
        super(Arrays.asList(items));
    }

    public boolean isManaged() {
        return false;
    }

    public boolean isValid() {
        return true;
    }

    public boolean deleteAllFromRealm() {
        Realm realm = Realm.getDefaultInstance();
        for (E item : this) if (item != null) realm.remove(item);
        clear();
        return true;
    }
}
