package app.news;

// The rest of DialogIcon: every case but 0, 15 and 19 (Kotlin object calls through INSTANCE), 1, 2-4 (Gson/GsonBuilder,
// R8's k_2/l), 6 (ReceiveTooltip) and 23 (MultipleAccountsAdapter), the lazies of the copy tooltip and the accounts
// sheet, 7 and 8 (the notification permission's answer), 10 (the account limits card's MarketCardAdapter), 13, 14, 20
// and 21, which stand in DialogIcon.java. They need R8 names (F_2, r_2, k_2, l, a_2) mapped and classes not in the build
// (app.util.ToastUtils, PageInfo,
// the Intercom internals); each goes back into that file's switch as its caller lands.

import Mm.F_2;

import Nm.r_2;

import app.analytics.AnalyticsParam;
import app.analytics.AnalyticsTracker;
import app.json.JsonParser;
import app.pages.PageInfo;
import app.portfolio.adapters.MarketCardAdapter;
import app.portfolio5.AdditionalDataDto;
import app.util.ToastUtils;


import bn.a_2;

import com.fenmetix.crypto.home.new_home.gson.AdditionalDataDTODeserializer;
import com.google.gson.k_2;
import com.google.gson.l;

import io.intercom.android.sdk.m5.conversation.reducers.ConversationReducer;
import io.intercom.android.sdk.m5.conversation.usecase.FallbackPollingUseCase;
import io.intercom.android.sdk.m5.conversation.usecase.SendMediaUseCase;
import io.intercom.android.sdk.m5.conversation.usecase.TrackLastReceivedPartsUseCase;
import io.intercom.android.sdk.m5.home.reducers.HomeReducer;
import io.intercom.android.sdk.post.PostActivityV2;
import io.intercom.android.sdk.survey.ui.components.ErrorComponentKt;
import io.intercom.android.sdk.survey.ui.components.SurveyComponentKt;
import io.intercom.android.sdk.tickets.list.reducers.TicketsListReducerKt;


import okhttp3.OkHttpClient;

/**
 * Each caseIndex selects one parameterless action or factory. Cases run only for their side effect
 * and return F_2.a.
 */
public final class DialogIcon implements a_2 {
    public final int caseIndex;

    public DialogIcon(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke() {
        final F_2 unit = F_2.a;
        switch(this.caseIndex) {
            case 5:
                // Same pattern as case 4, applied to AdditionalDataDto.
                final k_2 gson3 = JsonParser.getGson();
                final l builder3 = new l(gson3);
                builder3.b(AdditionalDataDto.class, new AdditionalDataDTODeserializer(JsonParser.getGson()));
                return builder3.a();

            case 9:
                // Five PageInfo entries, each built from three resource ids in matching
                // consecutive sets.
                return r_2.a0(new PageInfo[] {new PageInfo(2132019161, 2131231647, 2132019156), new PageInfo(2132019162, 2131231648, 2132019157), new PageInfo(2132019163, 2131231649, 2132019158), new PageInfo(2132019164, 2131231650, 2132019159), new PageInfo(2132019165, 2131231651, 2132019160)});

            case 11:
                // Tracks the click first, then shows a toast; case 12 follows the same order.
                AnalyticsTracker.trackHelpActionClicked("help_center");
                ToastUtils.show();
                return unit;

            case 12:
                AnalyticsTracker.dispatchEventWithDefaults$default(AnalyticsTracker.INSTANCE, "rate_contact_clicked", false, false, false, new AnalyticsParam[] {}, 14);
                ToastUtils.show();
                return unit;

            case 16:
                return ConversationReducer.a();

            case 17:
                return ConversationReducer.b();

            case 18:
                return HomeReducer.a();


            case 22:
                return TicketsListReducerKt.a();

            case 24:
                return FallbackPollingUseCase.a();

            case 25:
                return SendMediaUseCase.a();

            case 26:
                return TrackLastReceivedPartsUseCase.a();

            case 27:
                return PostActivityV2.j();

            case 28:
                return ErrorComponentKt.d();

            // Every index above 28, and any negative one, lands here.
            default:
                return SurveyComponentKt.d();
        }
    }
}
