/*
 * A coroutine body that acts on an already finished captcha result. On success it clears the
 * session's upgrade-screen flag, turns the wallet view model's loading state on, and passes the
 * result data to onSuccess. On failure it calls onFailure when one was given. It does not suspend.
 */
package app.coroutine;

import app.captcha.CaptchaResult;
import app.session.SessionManager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ActionSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final CaptchaResult flow;

    public final ConnectWalletViewModel viewModel;

    /**
     * May be null, in which case a failed result is simply ignored.
     */
    public final Function0 onFailure;

    public final Function1 onSuccess;

    public ActionSuspendLambda(CaptchaResult flow, ConnectWalletViewModel viewModel, Function1 onSuccess, Function0 onFailure, Continuation continuation) {
        super(2, continuation);
        this.flow = flow;
        this.viewModel = viewModel;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a fresh copy carrying the same result, view model and callbacks but bound to the
        // new continuation, as the coroutine machinery needs for each start.
        return new ActionSuspendLambda(this.flow, this.viewModel, this.onSuccess, this.onFailure, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates a bound copy and runs its body straight away with Unit as the resumed value.
        return ((ActionSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in is a failed Result, so the branches below only run after
        // a normal resume.
        kotlin.ResultKt.throwOnFailure(obj);
        if (this.flow.success) {
            // Cleared before the loading state and callback, so any code run by onSuccess already
            // sees the upgrade screen as closed.
            SessionManager.isUpgradeScreenOpen = false;
            // setValue, unlike postValue, updates observers at once and must be called on the main
            // thread.
            this.viewModel.getLoadingLiveData().setValue(Boolean.TRUE);
            this.onSuccess.invoke(this.flow.data);
        } else {
            Function0 onFailure = this.onFailure;
            if (onFailure != null) {
                onFailure.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
