/*
 * Holds the saved locals of ProgressView.loadTypeface between suspensions. Resuming stores the
 * result in result and calls that method again, with this object as its continuation.
 */
package peltedor.fonts;

import com.fentavio.peltedor.util.font.g_2;

import coroutines.Continuation;

import continuations.ContinuationImpl;

public final class FontLoadContinuation extends ContinuationImpl {
    public String family;
    public g_2 font;
    public ProgressView loader;
    public final ProgressView progressView;
    public Object result;
    public int label;

    public FontLoadContinuation(ProgressView progressView, Continuation completion) {
        super(completion);
        this.progressView = progressView;
    }

    @Override // continuations.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the sign bit marks label negative while keeping its lower bits.
        this.label |= Integer.MIN_VALUE;
        return ProgressView.loadTypeface(this.progressView, null, this);
    }
}
