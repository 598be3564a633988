/*
 * View model that keeps the SessionStore passed to its constructor in the field coin.
 */
package usergoal2;

import app.holders.BaseViewModel;

import session.SessionStore;

public final class FenmeTixHeader extends BaseViewModel {
    public final SessionStore coin;

    public FenmeTixHeader(SessionStore sessionStore) {
        this.coin = sessionStore;
    }
}
