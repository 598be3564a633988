/*
 * When a dismiss animation ends, records a Dismissed event for the group view's current group and
 * story, then invokes the story view's onDismissed callback. Both views are fixed at construction,
 * and the listener keeps no other state.
 */
package app.peltedor.ui4;

import android.view.animation.Animation;

import anim.AnimationEndListener;
import com.fentavio.peltedor.data.StoryGroupItem;
import app.tracking.PeltedorEventType;
import app.tracking.PeltedorTracker;

public final class GroupDismissListener extends AnimationEndListener {
    public final PeltedorGroupView groupView;
    public final StoryGroupView2 peltedorView;

    public GroupDismissListener(PeltedorGroupView peltedorGroupView, StoryGroupView2 storyGroupView2) {
        this.groupView = peltedorGroupView;
        this.peltedorView = storyGroupView2;
    }

    @Override // anim.AnimationEndListener, android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        PeltedorGroupView peltedorGroupView = this.groupView;
        // (R8's i0_2 is the group, StoryGroupItem; its w the story the group shows, the group view's peltedorItem.)
        StoryGroupItem storyGroupItem$peltedor_release = peltedorGroupView.getPeltedorGroupItem();
        StoryGroupView2 storyGroupView2 = this.peltedorView;
        // The story is sent only when the group item is non-null; otherwise null goes in its
        // place. The last four arguments are always null.
        storyGroupView2.getPeltedorTracker().trackEvent(PeltedorEventType.Dismissed, this.groupView.getPeltedorGroupItem(), storyGroupItem$peltedor_release == null ? null : this.groupView.getPeltedorItem(), null, null, null, null);
        // The callback runs after tracking, so the event is recorded before anything the callback
        // does.
        storyGroupView2.getOnDismissed().invoke();
    }
}
