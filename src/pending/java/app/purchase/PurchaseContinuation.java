/*
 * Keeps the resumed result and label between suspensions, and owner tells it which controller to
 * call back. On resume, the OR sets only label's sign bit, and purchase receives four nulls plus
 * this object.
 */
package app.purchase;

import continuations.ContinuationImpl;

import coroutines.Continuation;

// Re-enters purchase() with this continuation once the suspended call resumes.
public final class PurchaseContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final DornetiaPurchaseController owner;

    public PurchaseContinuation(DornetiaPurchaseController owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.purchase(null, null, null, null, this);
    }
}
