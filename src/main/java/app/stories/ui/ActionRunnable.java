/*
 * Runnable that forwards to one of three static LayerRenderable panel hooks, chosen by kind and
 * passing the stored target: 0 calls onPanelOpened, 1 calls onPanelClosed, and any other value
 * calls onPanelReset.
 */
package app.stories.ui;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final LayerRenderable target;

    public ActionRunnable(LayerRenderable layerRenderable, int i) {
        this.kind = i;
        this.target = layerRenderable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                LayerRenderable.onPanelOpened(this.target);
                return;
            case 1:
                LayerRenderable.onPanelClosed(this.target);
                return;
            default:
                LayerRenderable.onPanelReset(this.target);
                return;
        }
    }
}
