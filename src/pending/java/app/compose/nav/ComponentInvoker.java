package app.compose.nav;

import runtime.ComposerScope;

import runtime.ComposerUtils;

import lang.Unit;

import functions.Function2;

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
 * One class serves many composable entry points, chosen by id. The changed field holds the
 * caller's change flags, and flags holds the composer's flags for this call.
 */
public final class ComponentInvoker implements Function2 {
    public final int changed;
    public final int id;

    public ComponentInvoker(int changed, int id) {
        this.id = id;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object scope, Object flags) {
        int id = this.id;
        ComposerScope composerScope = (ComposerScope) scope;
        Integer num = (Integer) flags;
        // Each id maps to a fixed target, so renumbering ids or reordering cases changes which
        // component renders.
        switch (id) {
            case 0:
                num.getClass();
                // Only id 0 forces the lowest bit into changed before updateChangedFlags, so that
                // this preview always recomposes.
                AppKitNavigation.preview(composerScope, ComposerUtils.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                // Cases 1 to 28 hand changed, the scope and the unboxed flags through unchanged to
                // the target.
                return ReactionsComponentKt.d(this.changed, composerScope, num.intValue());
            case 2:
                return ReactionsComponentKt.c(this.changed, composerScope, num.intValue());
            case 3:
                return ReactionsComponentKt.f(this.changed, composerScope, num.intValue());
            case 4:
                return AvatarGroupKt.c(this.changed, composerScope, num.intValue());
            case 5:
                return AvatarGroupKt.b(this.changed, composerScope, num.intValue());
            case 6:
                return AvatarTriangleGroupKt.c(this.changed, composerScope, num.intValue());
            case 7:
                return AvatarTriangleGroupKt.a(this.changed, composerScope, num.intValue());
            case 8:
                return AvatarTriangleGroupKt.d(this.changed, composerScope, num.intValue());
            case 9:
                return BotAndHumansFacePileKt.e(this.changed, composerScope, num.intValue());
            case 10:
                return BotAndHumansFacePileKt.b(this.changed, composerScope, num.intValue());
            case 11:
                return ConversationEndedCardKt.e(this.changed, composerScope, num.intValue());
            case 12:
                return ConversationEndedCardKt.a(this.changed, composerScope, num.intValue());
            case 13:
                return ConversationEndedCardKt.d(this.changed, composerScope, num.intValue());
            case 14:
                return ConversationEndedCardKt.b(this.changed, composerScope, num.intValue());
            case 15:
                return ConversationHistoryCardKt.b(this.changed, composerScope, num.intValue());
            case 16:
                return ConversationHistoryCardKt.c(this.changed, composerScope, num.intValue());
            case 17:
                return ConversationItemKt.e(this.changed, composerScope, num.intValue());
            case 18:
                return ConversationItemKt.f(this.changed, composerScope, num.intValue());
            case 19:
                return ConversationItemKt.a(this.changed, composerScope, num.intValue());
            case 20:
                return ConversationItemKt.h(this.changed, composerScope, num.intValue());
            case 21:
                return EmptyStateKt.c(this.changed, composerScope, num.intValue());
            case 22:
                return EmptyStateKt.a(this.changed, composerScope, num.intValue());
            case 23:
                return FooterNoticeKt.d(this.changed, composerScope, num.intValue());
            case 24:
                return FooterNoticeKt.e(this.changed, composerScope, num.intValue());
            case 25:
                return FooterNoticeKt.i(this.changed, composerScope, num.intValue());
            case 26:
                return FooterNoticeKt.h(this.changed, composerScope, num.intValue());
            case 27:
                return FooterNoticeKt.f(this.changed, composerScope, num.intValue());
            case 28:
                return HomeCardScaffoldKt.b(this.changed, composerScope, num.intValue());
            // Any id not listed, including negatives and values above 28, falls to this target.
            default:
                return HomeItemKt.f(this.changed, composerScope, num.intValue());
        }
    }
}
