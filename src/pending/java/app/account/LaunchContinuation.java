/*
 * Holds the suspended state of AccountViewModel.launch: the view model, the last result and a
 * label. When resumed, it calls launch again with itself.
 */
package app.account;

import coroutine.Continuation2;
import coroutinebase.ContinuationImpl;

public final class LaunchContinuation extends ContinuationImpl {
    public AccountViewModel outerCall;
    public Object result;
    public int label;
    public final AccountViewModel $viewModel;

    public LaunchContinuation(AccountViewModel $outer, Continuation2 completion) {
        super(completion);
        this.$viewModel = $outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit of label before calling launch again follows the Kotlin
        // state-machine pattern for marking a resumption.
        this.label |= Integer.MIN_VALUE;
        return AccountViewModel.launch(this.$viewModel, this);
    }
}
