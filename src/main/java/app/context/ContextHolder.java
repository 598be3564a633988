/*
 * A PreferenceStore that takes the same context and string as its parent.
 */
package app.context;

import android.content.Context;

public final class ContextHolder extends PreferenceStore {
    public ContextHolder(Context context, String str) {
        super(context, str);
    }
}
