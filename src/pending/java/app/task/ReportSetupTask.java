/*
 * Runnable that sends one analytics event through the player's FunctionsService, reached via the
 * owner's PlayerListener. The constructor overload that is used decides which event it sends.
 */
package app.task;

import app.functions.FunctionsAction;
import app.functions.FunctionsService;
import app.functions.FunctionsSession;
import app.meta.RequestMeta;
import app.player.PlayerListener;
import app.push.FragmentContainerFactory;
import app.util2.MathUtils;

public final class ReportSetupTask implements Runnable {
    public final int tag;
    public final FragmentContainerFactory owner;

    /**
     * Variant and timestamp are ignored; parameter order alone selects tag 1, the default branch.
     */
    public ReportSetupTask(FragmentContainerFactory owner, int variant, long timestamp) {
        this.tag = 1;
        this.owner = owner;
    }

    @Override
    public final void run() {
        FunctionsAction action;
        FunctionsService service;
        int sdkInt;
        int kind = this.tag;
        FragmentContainerFactory fragmentContainerFactory = this.owner;
        // Fails with NullPointerException at once when the owner is null.
        fragmentContainerFactory.getClass();
        switch (kind) {
            default: {
                sdkInt = MathUtils.SDK_INT;
                service = ((PlayerListener) fragmentContainerFactory.listener).player.analytics;
                // Looks up the session for the tracker's current RequestMeta and dispatches event
                // 1018 with action 5 to it.
                FunctionsSession functionsSession = service.sessionFor((RequestMeta) service.tracker.current);
                action = new FunctionsAction(5);
                service.dispatch(functionsSession, 1018, action);
                return;
            }
            // Tag 0 dispatches event 1021 with action 1 to the same kind of session.
            case 0: {
                sdkInt = MathUtils.SDK_INT;
                service = ((PlayerListener) fragmentContainerFactory.listener).player.analytics;
                FunctionsSession functionsSession = service.sessionFor((RequestMeta) service.tracker.current);
                action = new FunctionsAction(1);
                service.dispatch(functionsSession, 1021, action);
            }
        }
    }

    /**
     * The (timestamp, variant) order selects tag 0; both values are ignored here too.
     */
    public ReportSetupTask(FragmentContainerFactory owner, long timestamp, int variant) {
        this.tag = 0;
        this.owner = owner;
    }
}
