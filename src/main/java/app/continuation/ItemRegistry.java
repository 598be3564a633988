/*
 * Holds a single static, untyped list that any code in the process can read or append to.
 */
package app.continuation;

import java.util.ArrayList;

public abstract class ItemRegistry {
    public static final ArrayList items = new ArrayList();
}
