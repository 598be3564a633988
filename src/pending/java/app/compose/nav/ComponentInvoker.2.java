// The rest of ComponentInvoker: ids 1 to 28 and the default, Intercom's composables (io.intercom.android.sdk.m5.components,
// helpcenter.articles), which are in no file of the build. Go back into ComponentInvoker's switch when they compile,
// then this file is deleted.
package app.compose.nav;

import runtime.ComposerScope;

import io.intercom.android.sdk.helpcenter.articles.ReactionsComponentKt;
import io.intercom.android.sdk.m5.components.AvatarGroupKt;
import io.intercom.android.sdk.m5.components.AvatarTriangleGroupKt;
import io.intercom.android.sdk.m5.components.BotAndHumansFacePileKt;
import io.intercom.android.sdk.m5.components.ConversationEndedCardKt;
import io.intercom.android.sdk.m5.components.ConversationHistoryCardKt;
import io.intercom.android.sdk.m5.components.ConversationItemKt;
import io.intercom.android.sdk.m5.components.EmptyStateKt;
import io.intercom.android.sdk.m5.components.FooterNoticeKt;
import io.intercom.android.sdk.m5.components.HomeCardScaffoldKt;
import io.intercom.android.sdk.m5.components.HomeItemKt;

/**
 * Calls one of the Intercom composable functions chosen by id, passing changed, the composer scope
 * and the unboxed num, and returns that function's result unchanged.
 */
public final class ComponentInvoker {
    /**
     * Every case unboxes num with intValue(), so a null num throws NullPointerException before any
     * composable runs; changed and composerScope pass through untouched in each case.
     */
    public final Object invoke(int id, int changed, ComposerScope composerScope, Integer num) {
        // Ids are grouped by source file: 1 to 3 reach the help-center reactions component, 4 and
        // 5 the avatar group, 6 to 8 the avatar triangle group, 9 and 10 the bot-and-humans face
        // pile.
        switch (id) {
            // Each id maps to exactly one function, so renumbering a case sends its caller to a
            // different composable.
            case 1:
                return ReactionsComponentKt.d(changed, composerScope, num.intValue());
            case 2:
                return ReactionsComponentKt.c(changed, composerScope, num.intValue());
            case 3:
                return ReactionsComponentKt.f(changed, composerScope, num.intValue());
            case 4:
                return AvatarGroupKt.c(changed, composerScope, num.intValue());
            case 5:
                return AvatarGroupKt.b(changed, composerScope, num.intValue());
            case 6:
                return AvatarTriangleGroupKt.c(changed, composerScope, num.intValue());
            case 7:
                return AvatarTriangleGroupKt.a(changed, composerScope, num.intValue());
            case 8:
                return AvatarTriangleGroupKt.d(changed, composerScope, num.intValue());
            case 9:
                return BotAndHumansFacePileKt.e(changed, composerScope, num.intValue());
            case 10:
                return BotAndHumansFacePileKt.b(changed, composerScope, num.intValue());
            // Ids 11 to 14 reach the conversation-ended card, 15 and 16 the conversation history
            // card, 17 to 20 the conversation item.
            case 11:
                return ConversationEndedCardKt.e(changed, composerScope, num.intValue());
            case 12:
                return ConversationEndedCardKt.a(changed, composerScope, num.intValue());
            case 13:
                return ConversationEndedCardKt.d(changed, composerScope, num.intValue());
            case 14:
                return ConversationEndedCardKt.b(changed, composerScope, num.intValue());
            case 15:
                return ConversationHistoryCardKt.b(changed, composerScope, num.intValue());
            case 16:
                return ConversationHistoryCardKt.c(changed, composerScope, num.intValue());
            case 17:
                return ConversationItemKt.e(changed, composerScope, num.intValue());
            case 18:
                return ConversationItemKt.f(changed, composerScope, num.intValue());
            case 19:
                return ConversationItemKt.a(changed, composerScope, num.intValue());
            case 20:
                return ConversationItemKt.h(changed, composerScope, num.intValue());
            // Ids 21 and 22 reach the empty state, 23 to 27 the footer notice and 28 the home card
            // scaffold.
            case 21:
                return EmptyStateKt.c(changed, composerScope, num.intValue());
            case 22:
                return EmptyStateKt.a(changed, composerScope, num.intValue());
            case 23:
                return FooterNoticeKt.d(changed, composerScope, num.intValue());
            case 24:
                return FooterNoticeKt.e(changed, composerScope, num.intValue());
            case 25:
                return FooterNoticeKt.i(changed, composerScope, num.intValue());
            case 26:
                return FooterNoticeKt.h(changed, composerScope, num.intValue());
            case 27:
                return FooterNoticeKt.f(changed, composerScope, num.intValue());
            case 28:
                return HomeCardScaffoldKt.b(changed, composerScope, num.intValue());
            // Any id outside 1 to 28, including 0 and negative ids, falls to the home item
            // function, so an unknown id calls that composable instead of failing.
            default:
                return HomeItemKt.f(changed, composerScope, num.intValue());
        }
    }
}
