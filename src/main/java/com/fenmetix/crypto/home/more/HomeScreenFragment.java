/*
 * Settings fragment for picking which of three screens is the home page and for two page-style
 * switches, with each choice saved to UserPrefs as soon as it changes. onCreateView builds a
 * HomeScreenBinding by hand from the inflated layout. onViewCreated wires the clicks and switches
 * to that binding and then calls setHomePageType with the stored type, which shows a single check
 * mark and notifies the listener. The binding field must be set before onViewCreated or
 * setHomePageType run.
 */
package com.fenmetix.crypto.home.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.portfolio.R;
import com.walletconnect.HomeScreenBinding;
import com.walletconnect.UserPrefs;
import androidx.viewbinding.ViewBindings;

public final class HomeScreenFragment extends BaseHomeFragment {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set only when onCreateView finds every required view; the other methods read it without a
     * null check.
     */
    public HomeScreenBinding binding;

    /**
     * May be null and is checked before each use; when set, it is told after every home-page
     * change.
     */
    public HomeScreenListener listener;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent and attachToRoot false, so the container argument plays no part
        // in the layout params.
        View view = inflater.inflate(R.layout.fragment_home_screen, null, false);
        // id always holds the view currently being looked up, so when a lookup returns null the
        // exception below names that exact view; for example, a missing img_main_check leaves id
        // at R.id.img_main_check.
        int id = R.id.action_favorites;
        LinearLayout actionFavorites = (LinearLayout) ViewBindings.findChildViewById(view, R.id.action_favorites);
        if (actionFavorites != null) {
            id = R.id.action_main;
            LinearLayout actionMain = (LinearLayout) ViewBindings.findChildViewById(view, R.id.action_main);
            if (actionMain != null) {
                id = R.id.action_portfolio;
                LinearLayout actionPortfolio = (LinearLayout) ViewBindings.findChildViewById(view, R.id.action_portfolio);
                if (actionPortfolio != null) {
                    // The root is cast directly and passed twice to the binding: once as the root
                    // view and once in the slot after the three action layouts.
                    LinearLayout root = (LinearLayout) view;
                    id = R.id.img_favorites_check;
                    ImageView imgFavoritesCheck = (ImageView) ViewBindings.findChildViewById(view, R.id.img_favorites_check);
                    if (imgFavoritesCheck != null) {
                        id = R.id.img_main_check;
                        ImageView imgMainCheck = (ImageView) ViewBindings.findChildViewById(view, R.id.img_main_check);
                        if (imgMainCheck != null) {
                            id = R.id.img_portfolio_check;
                            ImageView imgPortfolioCheck = (ImageView) ViewBindings.findChildViewById(view, R.id.img_portfolio_check);
                            if (imgPortfolioCheck != null) {
                                id = R.id.switch_new_home_page;
                                SwitchCompat switchNewHomePage = (SwitchCompat) ViewBindings.findChildViewById(view, R.id.switch_new_home_page);
                                if (switchNewHomePage != null) {
                                    id = R.id.switch_old_portfolio_page;
                                    SwitchCompat switchOldPortfolioPage = (SwitchCompat) ViewBindings.findChildViewById(view, R.id.switch_old_portfolio_page);
                                    if (switchOldPortfolioPage != null) {
                                        // the last argument selects which layout the binding holds
                                        binding = new HomeScreenBinding(root, actionFavorites, actionMain, actionPortfolio, root,
                                                imgFavoritesCheck, imgMainCheck, imgPortfolioCheck, switchNewHomePage,
                                                switchOldPortfolioPage, 4);
                                        return binding.getRoot();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName turns the numeric id into a readable
        // name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((LinearLayout) binding.actionMain).setOnClickListener(l -> setHomePageType(1));
        ((LinearLayout) binding.actionFavorites).setOnClickListener(l -> setHomePageType(2));
        ((LinearLayout) binding.actionPortfolio).setOnClickListener(l -> setHomePageType(3));
        ((SwitchCompat) binding.switchNewHomePage).setChecked(!UserPrefs.isNewHomePageDisabled());
        ((SwitchCompat) binding.switchOldPortfolioPage).setChecked(UserPrefs.isOldPortfolioPage());
        ((SwitchCompat) binding.switchNewHomePage).setOnCheckedChangeListener(
                (buttonView, isChecked) -> UserPrefs.setNewHomePageDisabled(!isChecked));
        ((SwitchCompat) binding.switchOldPortfolioPage).setOnCheckedChangeListener(
                (buttonView, isChecked) -> UserPrefs.setOldPortfolioPage(isChecked));
        // Applying the stored type draws the check mark, and it also writes the same value back
        // and calls the listener.
        setHomePageType(UserPrefs.getHomePageType());
    }

    /**
     * Shows the check for the matching type and hides the other two; a value outside 1 to 3 hides
     * all three but is still saved.
     */
    public final void setHomePageType(int type) {
        ((ImageView) binding.imgMainCheck).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        ((ImageView) binding.imgFavoritesCheck).setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        ((ImageView) binding.imgPortfolioCheck).setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        UserPrefs.setHomePageType(type);
        if (listener != null) {
            listener.invalidateMainScreenLabel();
        }
    }

    public interface HomeScreenListener {

        void invalidateMainScreenLabel();
    }
}
