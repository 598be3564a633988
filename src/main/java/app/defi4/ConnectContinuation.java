/*
 * A continuation for SyviNixViewModel.onConnected that keeps that method's pending result and
 * state, and re-enters it when resumed.
 */
package app.defi4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectContinuation extends ContinuationImpl {
    public SyviNixViewModel L$0;
    public Object result;
    public int state;
    public final SyviNixViewModel this$0;

    public ConnectContinuation(SyviNixViewModel defiViewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = defiViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of state but keeps its lower bits, then passes this continuation back
        // into onConnected.
        this.state |= Integer.MIN_VALUE;
        return SyviNixViewModel.onConnected(this.this$0, this);
    }
}
