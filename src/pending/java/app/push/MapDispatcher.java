/*
 * Function adapter that passes a HashMap argument to one of two loaders on a WorkSpecDaoImpl,
 * chosen by mode, and returns Unit.
 */
package app.push;

import base.Unit;
import functions.Function1;
import java.util.HashMap;

public final class MapDispatcher implements Function1 {
    public final int mode;
    public final WorkSpecDaoImpl target;

    public MapDispatcher(WorkSpecDaoImpl workSpecDaoImpl, int mode) {
        this.mode = mode;
        this.target = workSpecDaoImpl;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        int mode = this.mode;
        HashMap hashMap = (HashMap) obj;
        // Mode 0 loads tags; any other value loads progress, so the mode need not be exactly 1.
        switch (mode) {
            case 0:
                this.target.fetchTags(hashMap);
                return Unit.INSTANCE;
            default:
                this.target.fetchProgress(hashMap);
                return Unit.INSTANCE;
        }
    }
}
