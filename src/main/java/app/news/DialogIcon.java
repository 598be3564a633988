package app.news;

import app.portfolio.adapters.MarketCardAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// The cases whose callers are not in the build yet are in DialogIcon.2.java (pending); move each
// back into this switch as its caller lands, then delete that file.
/**
 * Each caseIndex selects one parameterless action or factory. Cases run only for their side effect
 * and return Unit.
 */
public final class DialogIcon implements Function0<Object> {
    public final int caseIndex;

    public DialogIcon(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke() {
        final Unit unit = Unit.INSTANCE;
        switch(this.caseIndex) {
            case 10:
                final MarketCardAdapter marketCardAdapter = new MarketCardAdapter();
                return marketCardAdapter;

            default:
                return unit;
        }
    }
}
