package com.walletconnect;

import android.view.View;

/**
 * The view binding of fragment_home_screen as R8 merged it into com.walletconnect: the root, the three
 * section rows with their checks and the two switches; the last constructor argument is the merged class's
 * tag (which layout it holds).
 */
public final class HomeScreenBinding {
    public final View rootView;
    public final View actionFavorites;
    public final View actionMain;
    public final View actionPortfolio;
    public final View root;
    public final View imgFavoritesCheck;
    public final View imgMainCheck;
    public final View imgPortfolioCheck;
    public final View switchNewHomePage;
    public final View switchOldPortfolioPage;
    public final int kind;

    public HomeScreenBinding(View rootView, View actionFavorites, View actionMain, View actionPortfolio, View root,
            View imgFavoritesCheck, View imgMainCheck, View imgPortfolioCheck, View switchNewHomePage,
            View switchOldPortfolioPage, int kind) {
        this.rootView = rootView;
        this.actionFavorites = actionFavorites;
        this.actionMain = actionMain;
        this.actionPortfolio = actionPortfolio;
        this.root = root;
        this.imgFavoritesCheck = imgFavoritesCheck;
        this.imgMainCheck = imgMainCheck;
        this.imgPortfolioCheck = imgPortfolioCheck;
        this.switchNewHomePage = switchNewHomePage;
        this.switchOldPortfolioPage = switchOldPortfolioPage;
        this.kind = kind;
    }

    public View getRoot() {
        return rootView;
    }
}
