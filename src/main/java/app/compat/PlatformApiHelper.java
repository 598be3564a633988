/*
 * Wraps API 34 platform calls, each forwarding one call with no state kept. They cover transition
 * overrides for the paywall activity, background-start and identity options for pending intents
 * and broadcasts, and a namespaced JobScheduler. They also cover grapheme segmentation for
 * TextRangeResolver, a SurfaceSyncGroup, and a SurfaceView lifecycle mode.
 */
package app.compat;

import android.app.ActivityOptions;
import android.app.BroadcastOptions;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.GraphemeClusterSegmentFinder;
import android.text.TextPaint;
import android.view.SurfaceView;
import android.window.SurfaceSyncGroup;

import com.dornetia.sdk.paywall.view.DornetiaPaywallActivity;

public abstract class PlatformApiHelper {
    public static final void clearActivityTransition(DornetiaPaywallActivity activity) {
        // Type 0 is OVERRIDE_TRANSITION_OPEN, and zero animation resources remove the open
        // transition. disableActivityTransition does the same for type 1,
        // OVERRIDE_TRANSITION_CLOSE.
        activity.overrideActivityTransition(0, 0, 0);
    }

    public static final void overrideActivityTransitionAnimations(DornetiaPaywallActivity activity, int enterAnim, int exitAnim) {
        // Custom enter and exit animation resources apply to the open transition only.
        activity.overrideActivityTransition(0, enterAnim, exitAnim);
    }

    public static final void disableActivityTransition(DornetiaPaywallActivity activity) {
        activity.overrideActivityTransition(1, 0, 0);
    }

    public static final ActivityOptions allowBackgroundActivityStart(ActivityOptions options) {
        // Mode 1 is MODE_BACKGROUND_ACTIVITY_START_ALLOWED.
        return options.setPendingIntentBackgroundActivityStartMode(1);
    }

    public static final BroadcastOptions enableShareIdentity(BroadcastOptions options) {
        return options.setShareIdentityEnabled(true);
    }

    public static final JobScheduler scopeToWorkNamespace(JobScheduler scheduler) {
        // Jobs scheduled or queried through the returned scheduler are confined to this namespace,
        // so their IDs do not collide with jobs in other namespaces.
        return scheduler.forNamespace("androidx.work.systemjobscheduler");
    }

    public static final GraphemeClusterSegmentFinder createGraphemeClusterSegmentFinder(CharSequence text, TextPaint textPaint) {
        // TextRangeResolver uses this for any granularity other than 1.
        return new GraphemeClusterSegmentFinder(text, textPaint);
    }

    public static final SurfaceSyncGroup createSurfaceSyncGroup() {
        return new SurfaceSyncGroup("exo-sync-b-334901521");
    }

    public static final void noOp() {
    }

    public static final void sendBroadcastWithOptions(Context context, Intent intent, Bundle bundle) {
        // A null receiver permission lets any registered receiver get the broadcast. The bundle
        // carries the broadcast options.
        context.sendBroadcast(intent, null, bundle);
    }

    public static final void setSurfaceLifecycleFollowsAttachment(SurfaceView surfaceView) {
        // Mode 2 is SURFACE_LIFECYCLE_FOLLOWS_ATTACHMENT: the surface lives while the view is
        // attached to a window, not only while it is visible.
        surfaceView.setSurfaceLifecycle(2);
    }
}
