/*
 * Singleton LoadListener whose start, success, error and cancel callbacks all do nothing; use it
 * where a listener is required but no reaction is needed.
 */
package app.imageloader2;

import request.LoadError;
import request.LoadListener;
import request.LoadRequest;
import request.LoadSuccess;

public final class NoOpRequestListener implements LoadListener {
    public static final NoOpRequestListener INSTANCE = new NoOpRequestListener();

    @Override // request.LoadListener
    public final void onCancel(LoadRequest request) {
    }

    @Override // request.LoadListener
    public final void onError(LoadRequest request, LoadError error) {
    }

    @Override // request.LoadListener
    public final void onStart(LoadRequest request) {
    }

    @Override // request.LoadListener
    public final void onSuccess(LoadRequest request, LoadSuccess result) {
    }
}
