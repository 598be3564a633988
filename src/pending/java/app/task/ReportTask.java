/*
 * Runnable that sends one analytics event carrying a handle and a time range. The tag decides
 * which type the host must be, which analytics channel is reached through its listener's player,
 * and which event code and payload go out. Each branch dispatches to the channel's current session
 * and places that same session inside the payload.
 */
package app.task;

import app.functions.FunctionsAction;
import app.functions.FunctionsService;
import app.functions.FunctionsSession;
import app.functions.SwitchingFunction;
import app.mediahost.ReportHost;
import app.mediareport.ReportChannel;
import app.mediareport.ReportSession;
import app.mediarequest.ReportRequest;
import app.mediautil.MediaUtils;
import app.player.PlayerListener;
import app.push.FragmentContainerFactory;
import app.util2.MathUtils;
import io.sentry.SentryHelper;

public final class ReportTask implements Runnable {
    public final int tag;
    public final Object host;
    public final String handle;
    public final long startTime;
    public final long endTime;

    /**
     * The host's type must match the tag, or run throws ClassCastException.
     */
    public ReportTask(Object host, String handle, long startTime, long endTime, int tag) {
        this.tag = tag;
        this.host = host;
        this.handle = handle;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        // Tag 0 and the default send 1016, while tags 1 and 2 send 1008. In every branch endTime
        // is passed before startTime.
        switch (this.tag) {
            case 0: {
                FragmentContainerFactory fragmentContainerFactory = (FragmentContainerFactory) this.host;
                fragmentContainerFactory.getClass();
                int sdkInt = MathUtils.SDK_INT;
                FunctionsService service = ((PlayerListener) fragmentContainerFactory.listener).player.analytics;
                FunctionsSession session = service.currentSession();
                // The payload carries the session, handle and time range.
                service.dispatch(session, 1016, new SwitchingFunction(session, this.handle, this.endTime, this.startTime));
                return;
            }
            case 1: {
                ReportHost reportHost = (ReportHost) this.host;
                reportHost.getClass();
                int sdkInt = MediaUtils.SDK_INT;
                ReportChannel channel = reportHost.listener.player.analytics;
                ReportSession session = channel.currentSession();
                // ReportRequest variant 11; the default branch uses 28 with the other event code.
                channel.dispatch(session, 1008, new ReportRequest(session, this.handle, this.endTime, this.startTime, 11));
                return;
            }
            case 2: {
                SentryHelper sentryHelper = (SentryHelper) this.host;
                sentryHelper.getClass();
                int sdkInt = MathUtils.SDK_INT;
                FunctionsService service = ((PlayerListener) sentryHelper.listener).player.analytics;
                FunctionsSession session = service.currentSession();
                // Same host chain as tag 0, but with a FunctionsAction payload.
                service.dispatch(session, 1008, new FunctionsAction(session, this.handle, this.endTime, this.startTime));
                return;
            }
            default: {
                ReportHost reportHost = (ReportHost) this.host;
                reportHost.getClass();
                int sdkInt = MediaUtils.SDK_INT;
                ReportChannel channel = reportHost.listener.player.analytics;
                ReportSession session = channel.currentSession();
                // Any tag other than 0, 1 or 2 lands here, so the host must be a ReportHost.
                channel.dispatch(session, 1016, new ReportRequest(session, this.handle, this.endTime, this.startTime, 28));
                return;
            }
        }
    }
}
