/*
 * Callback contract for a loaded item list and, separately, an updated timestamp.
 */
package app.callback2;

import java.util.List;

public interface LoadCallback {
    void onItemsLoaded(List list);
    void onTimeUpdated(long time);
}
