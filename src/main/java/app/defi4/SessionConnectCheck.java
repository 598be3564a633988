/*
 * A coroutine body that decides what to do with an approved WalletConnect session, acting on the
 * view model it was created with. If a connect was pending, it clears that flag and restores the
 * session when the session has namespaces. Otherwise it compares the session's topic with the
 * client's active-session topics, then either handles the session and starts the connection, or
 * posts an error and ends loading.
 */
package app.defi4;

import android.os.Build;

import app.analytics.AnalyticsEvent;

import com.valtatix.appkit.client.Modal;
import com.valtatix.sign.client.Sign;
import com.valtatix.sign.client.SignClient;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.walletconnect.WalletConnectSessions;

public final class SessionConnectCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SyviNixViewModel this$0;
    public final Modal.Model.ApprovedSession.WalletConnectSession $session;

    public SessionConnectCheck(SyviNixViewModel defiViewModel, Modal.Model.ApprovedSession.WalletConnectSession walletConnectSession, Continuation continuation) {
        super(2, continuation);
        this.this$0 = defiViewModel;
        this.$session = walletConnectSession;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SessionConnectCheck(this.this$0, this.$session, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance and runs its body once with Unit; the body has no
        // suspension point, so it finishes before invoke returns.
        SessionConnectCheck sessionConnectCheck = (SessionConnectCheck) create((CoroutineScope) obj, (Continuation) obj2);
        sessionConnectCheck.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        SyviNixViewModel defiViewModel = this.this$0;
        boolean pendingConnect = defiViewModel.pendingConnect;
        Modal.Model.ApprovedSession.WalletConnectSession session = this.$session;
        if (pendingConnect) {
            // The flag is cleared first, so the next approved session takes the active-session
            // path even when this one has no namespaces.
            defiViewModel.pendingConnect = false;
            if (!session.getNamespaces().isEmpty()) {
                defiViewModel.restoreSession();
            }
        } else {
            // Active sessions are only queried when the WalletConnect client is usable
            Iterable sessions = (Iterable) (Build.VERSION.SDK_INT >= 23 && !WalletConnectSessions.isDisabled
                    ? SignClient.INSTANCE.getListOfActiveSessions() : EmptyList.INSTANCE);
            // collectionSizeOrDefault gives the list's size as the capacity, or 10 when the
            // sessions are not a Collection.
            ArrayList topics = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sessions, 10));
            for (Sign.Model.Session activeSession : (Iterable<Sign.Model.Session>) sessions) {
                topics.add(activeSession.getTopic());
            }
            // On an SDK below 23 or with the client disabled the topic list is empty, so every
            // session lands in this branch.
            if (!topics.contains(session.getTopic())) {
                if (!session.getNamespaces().isEmpty()) {
                    defiViewModel.handleApprovedSession();
                    SyviNixViewModel.startConnection(defiViewModel);
                } else {
                    defiViewModel.getErrorHandler().postValue(new AnalyticsEvent("Can not connect"));
                }
                // Loading is ended on this path in both cases; the branch below, for an already
                // active topic, leaves it unchanged.
                defiViewModel.getMutableLoading().postValue(Boolean.FALSE);
            } else {
                defiViewModel.handleApprovedSession();
                SyviNixViewModel.startConnection(defiViewModel);
            }
        }
        return Unit.INSTANCE;
    }
}
