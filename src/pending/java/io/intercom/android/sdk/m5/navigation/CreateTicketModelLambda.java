/*
 * Holds a CreateTicketViewModel and, when invoked with one argument, passes it with that argument
 * to one of two static methods on CreateTicketDestinationKt$createTicketDestination$4, chosen by
 * id.
 */
package io.intercom.android.sdk.m5.navigation;

import io.intercom.android.sdk.survey.ui.questiontype.AnswerClickData;
import io.intercom.android.sdk.tickets.create.model.CreateTicketViewModel;

public final class CreateTicketModelLambda implements bn.l {

    /** Selects which lambda body this instance runs. */
    public final int id;
    public final CreateTicketViewModel viewModel$delegate;

    public CreateTicketModelLambda(CreateTicketViewModel createTicketViewModel, int id) {
        this.id = id;
        this.viewModel$delegate = createTicketViewModel;
    }

    @Override // bn.l
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                CreateTicketViewModel viewModel$delegate = this.viewModel$delegate;
                return CreateTicketDestinationKt$createTicketDestination$4.e(viewModel$delegate, (String) obj);
            // Every id except 0 casts the argument to AnswerClickData and calls a with the
            // argument first and the view model second, the opposite order from case 0. An
            // argument of another type throws ClassCastException here.
            default:
                AnswerClickData it = (AnswerClickData) obj;
                CreateTicketViewModel viewModel$delegate2 = this.viewModel$delegate;
                return CreateTicketDestinationKt$createTicketDestination$4.a(it, viewModel$delegate2);
        }
    }
}
