/*
 * Keeps application, the last result and label as fields across suspension. On resume, the OR sets
 * only label's sign bit, leaving its lower bits unchanged. initialize then receives null and this
 * object.
 */
package app.purchase;

import continuations.ContinuationImpl;

import coroutines.Continuation;

import android.app.Application;

// Re-enters SubscriptionHelper.initialize() with this continuation once the suspended call resumes.
public final class ApplicationInitContinuation extends ContinuationImpl {
    public Application application;
    public Object result;
    public int label;

    public ApplicationInitContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return SubscriptionHelper.initialize(null, this);
    }
}
