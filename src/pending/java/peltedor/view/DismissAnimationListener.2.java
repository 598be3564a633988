// The rest of peltedor.view.DismissAnimationListener.onAnimationEnd: kind 0, the vertical feed's dismissal
// (peltedor.view.VerticalFeedRecyclerView, which waits with the whole vertical feed: no app screen places one). It goes
// back into the switch of DismissAnimationListener.java as case 0 once VerticalFeedRecyclerView is in the build.
package peltedor.view;

// in onAnimationEnd's switch (this.kind), before default:
            case 0:
                ((VerticalFeedRecyclerView) this.container).getOnDismissed$peltedor_release().invoke();
                return;
