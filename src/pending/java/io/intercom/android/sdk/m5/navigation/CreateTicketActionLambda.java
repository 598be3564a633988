/*
 * Stores a create-ticket view model, an answer, a coroutine scope and a state object so that a
 * later no-argument invoke can run one of three static bodies on
 * CreateTicketDestinationKt$createTicketDestination$4$2$2. The constructor only fills final
 * fields. invoke reads id and passes the same four values, in the same order, to c, e or d.
 */
package io.intercom.android.sdk.m5.navigation;

import F0.i0_2;

import bn.a_2;

import io.intercom.android.sdk.survey.ui.questiontype.AnswerClickData;
import io.intercom.android.sdk.tickets.create.model.CreateTicketViewModel;

import kotlinx.coroutines.CoroutineScope;

public final class CreateTicketActionLambda implements a_2 {

    /** Selects which lambda body this instance runs. */
    public final int id;
    public final AnswerClickData safeAnswer;
    public final CoroutineScope scope$inlined;
    public final i0_2 state$inlined;
    public final CreateTicketViewModel viewModel$delegate;

    public CreateTicketActionLambda(CreateTicketViewModel createTicketViewModel, AnswerClickData answerClickData, CoroutineScope coroutineScope, i0_2 state, int id) {
        this.id = id;
        this.viewModel$delegate = createTicketViewModel;
        this.safeAnswer = answerClickData;
        this.scope$inlined = coroutineScope;
        this.state$inlined = state;
    }

    @Override // bn.a_2
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return CreateTicketDestinationKt$createTicketDestination$4$2$2.c(this.viewModel$delegate, this.safeAnswer, this.scope$inlined, this.state$inlined);
            case 1:
                return CreateTicketDestinationKt$createTicketDestination$4$2$2.e(this.viewModel$delegate, this.safeAnswer, this.scope$inlined, this.state$inlined);
            // Any id other than 0 or 1, including a negative one, lands here and calls d, so an
            // out-of-range id runs this body instead of failing.
            default:
                return CreateTicketDestinationKt$createTicketDestination$4$2$2.d(this.viewModel$delegate, this.safeAnswer, this.scope$inlined, this.state$inlined);
        }
    }
}
