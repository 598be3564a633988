/*
 * Continuation for the suspending HomeViewModel.execute. Its fields can carry values across a
 * suspension, and label records which step to resume at.
 */
package app.imageloader2;

import continuation.BaseContinuation;

import coroutine.Continuation2;

import android.graphics.Bitmap;

import request.LoadRequest;

import request.RequestState;

public final class LoadContinuation extends BaseContinuation {
    public Bitmap bitmap;
    public NoOpRequestListener listener;
    public HomeViewModel loader;
    public final HomeViewModel owner;
    public RequestState request;
    public Object result;
    public LoadRequest target;
    public int label;

    public LoadContinuation(HomeViewModel homeViewModel, Continuation2 continuation2) {
        super(continuation2);
        this.owner = homeViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resumed value, then re-enters execute with this continuation, passing null
        // and 0 for the other two arguments.
        this.result = obj;
        // Marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return HomeViewModel.execute(this.owner, null, 0, this);
    }
}
