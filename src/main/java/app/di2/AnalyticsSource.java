/*
 * Maps each constant to a fixed string returned by getSource; for every constant that string is
 * the constant name in lower case, such as PORTFOLIO_EDIT giving "portfolio_edit", but it is
 * stored separately, so renaming a constant leaves its string unchanged.
 */
package app.di2;

public enum AnalyticsSource {
    HOME("home"),
    MAIN("main"),
    PORTFOLIO("portfolio"),
    ONBOARDING("onboarding"),
    PORTFOLIO_EDIT("portfolio_edit"),
    PORTFOLIO_MORE("portfolio_more"),
    COIN_DETAILS("coin_details"),
    MORE_FEATURES("more_features"),
    LOGIN_PAGE("login_page"),
    SETTINGS("settings"),
    EMPTY_STATE_HOME("empty_state_home"),
    COIN_LIST("coin_list"),
    PORTFOLIO_HOLDINGS("portfolio_holdings"),
    HOLDINGS("holdings"),
    GOAL_SCREEN("goal_screen"),
    COIN_INFO("coin_info"),
    PORTFOLIO_PAGE_EARN("portfolio_page_earn"),
    MORE_EARN("more_earn"),
    WALLET_EARN("wallet_earn"),
    SELECT_PORTFOLIO("select_portfolio");

    private final String source;

    AnalyticsSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
