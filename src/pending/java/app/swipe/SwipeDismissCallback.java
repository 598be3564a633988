/*
 * Drives a horizontal swipe-to-dismiss drag for a SwipeDismissBehavior: one pointer captures the
 * view, the view is clamped to the allowed side of its starting left edge and fades with distance,
 * and on release it either settles back or slides a full width away. The left edge saved at
 * capture is read by clamping, fading and release, so onViewCaptured must run before those
 * callbacks.
 */
package app.swipe;

import dragging.DebugLog;

import app.tasks3.DispatchTask;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import io.sentry.util.DismissListener;

import java.util.WeakHashMap;

import dismissible.DismissibleItem;

import ui.viewtree.EarnWithdrawViewModel;

public final class SwipeDismissCallback extends DebugLog {
    /**
     * -1 means no pointer owns the drag; release resets it to that value.
     */
    public int activePointerId;
    /**
     * Left edge at capture; offsets, clamp ranges and settle targets are all measured from it.
     */
    public int capturedLeft;

    public final SwipeDismissBehavior behavior;

    public SwipeDismissCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.behavior = swipeDismissBehavior;
        this.activePointerId = -1;
    }

    @Override
    public final int clampViewPositionVertical(View child, int top) {
        return child.getTop();
    }

    @Override
    public final void onDragStateChanged(int state) {
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        DismissListener listener = swipeDismissBehavior.listener;
        if (listener != null) {
            DismissibleItem dismissibleItem = (DismissibleItem) listener.item;
            // pause the timeout while the view is dragged or settling, resume it when idle
            if (state != 0) {
                if (state == 1 || state == 2) {
                    com.google.firebase.messaging.TimeoutManager.getInstance().pauseTimeout(dismissibleItem.timeoutCallback);
                    return;
                }
                return;
            }
            com.google.firebase.messaging.TimeoutManager.getInstance().resumeTimeout(dismissibleItem.timeoutCallback);
        }
    }

    @Override
    public final void onViewCaptured(View view, int activePointerId) {
        this.activePointerId = activePointerId;
        this.capturedLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            // The behavior's flag is true only while the parent call runs.
            this.behavior.requestingDisallowInterceptTouchEvent = true;
            parent.requestDisallowInterceptTouchEvent(true);
            this.behavior.requestingDisallowInterceptTouchEvent = false;
        }
    }

    @Override
    public final void onViewPositionChanged(View child, int left, int top) {
        // Alpha is 1 up to alphaStartSwipeDistance times the width and 0 past
        // alphaEndSwipeDistance times the width, linear between; e.g. width 200 with 0.1 and 0.6
        // gives 20 and 120 px, so a 70 px drag yields 1 - 50/100 = 0.5.
        float width = ((float) child.getWidth()) * this.behavior.alphaStartSwipeDistance;
        float width2 = ((float) child.getWidth()) * this.behavior.alphaEndSwipeDistance;
        float abs = (float) Math.abs(left - this.capturedLeft);
        if (abs <= width) {
            child.setAlpha(1.0f);
        } else if (abs >= width2) {
            child.setAlpha(0.0f);
        } else {
            child.setAlpha(Math.min(Math.max(0.0f, 1.0f - (abs - width) / (width2 - width)), 1.0f));
        }
    }

    @Override
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        boolean dismiss;
        int targetLeft;
        this.activePointerId = -1;
        int width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        // A nonzero velocity decides by direction alone: 2 dismisses any fling, 0 needs a fling
        // toward the end edge (rightward in LTR, leftward in RTL), 1 needs one toward the start
        // edge, and other values never dismiss.
        if (xVelocity != 0.0f) {
            WeakHashMap weakHashMap = EarnWithdrawViewModel.viewMap;
            boolean isRtl = view.getLayoutDirection() == 1;
            int direction = swipeDismissBehavior.swipeDirection;
            if (direction == 2) {
                dismiss = true;
            } else if (direction == 0) {
                if (isRtl) {
                    dismiss = xVelocity < 0.0f;
                } else {
                    dismiss = xVelocity > 0.0f;
                }
            } else if (direction != 1) {
                dismiss = false;
            } else if (isRtl) {
                dismiss = xVelocity > 0.0f;
            } else {
                dismiss = xVelocity < 0.0f;
            }
        } else {
            // With zero velocity the distance decides; e.g. width 300 and dragDismissThreshold 0.5
            // need 150 px, so a 160 px drag in either direction dismisses.
            int distance = view.getLeft() - this.capturedLeft;
            int threshold = Math.round(((float) view.getWidth()) * swipeDismissBehavior.dragDismissThreshold);
            dismiss = Math.abs(distance) >= threshold;
        }
        if (dismiss) {
            // A dismissed view goes one width left of capturedLeft when flung left or, otherwise,
            // when it already sits left of capturedLeft; in every other case it goes one width
            // right.
            if (xVelocity < 0.0f) {
                width = -width;
            } else if (view.getLeft() < this.capturedLeft) {
                width = -width;
            }
            targetLeft = this.capturedLeft + width;
        } else {
            targetLeft = this.capturedLeft;
        }
        // While settling still needs frames, a DispatchTask built from the behavior, view and
        // dismiss flag is posted to the next animation frame; if the view already sits at its
        // target, a dismissal is reported to the listener at once.
        if (swipeDismissBehavior.viewDragHelper.settleCapturedViewAt(targetLeft, view.getTop())) {
            DispatchTask task = new DispatchTask(2, swipeDismissBehavior, view, dismiss);
            WeakHashMap weakHashMap = EarnWithdrawViewModel.viewMap;
            view.postOnAnimation(task);
        } else if (dismiss) {
            DismissListener listener = swipeDismissBehavior.listener;
            if (listener != null) {
                listener.onDismiss(view);
            }
        }
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        int i = this.activePointerId;
        // Capture needs either no active pointer or the same pointer, and the behavior must allow
        // this child.
        if ((i == -1 || i == pointerId) && this.behavior.canSwipeDismissView(child)) {
            return true;
        }
        return false;
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left) {
        int min;
        int max;
        WeakHashMap weakHashMap = EarnWithdrawViewModel.viewMap;
        boolean isRtl = child.getLayoutDirection() == 1;
        int direction = this.behavior.swipeDirection;
        // The range spans one width on the allowed side of capturedLeft: 0 toward the end edge, 1
        // toward the start edge, other values both sides; e.g. capturedLeft 0, width 300 and
        // direction 0 in LTR map left -50 to 0 and 400 to 300.
        if (direction == 0) {
            if (isRtl) {
                min = this.capturedLeft - child.getWidth();
                max = this.capturedLeft;
            } else {
                min = this.capturedLeft;
                max = child.getWidth() + min;
            }
        } else if (direction != 1) {
            min = this.capturedLeft - child.getWidth();
            max = this.capturedLeft + child.getWidth();
        } else if (!isRtl) {
            min = this.capturedLeft - child.getWidth();
            max = this.capturedLeft;
        } else {
            min = this.capturedLeft;
            max = child.getWidth() + min;
        }
        return Math.min(Math.max(min, left), max);
    }
}
