package di.activity;

import more.MoreFragmentInjector;
import mivolin.MivoLinEntryPoint;
import app.search3.HomeSearchFragmentComponent;
import app.portfolio.flow.NewHomeFragmentComponent;
import app.newhome.TopCoinsFragmentComponent;
import app.newhome.CategoriesFragmentComponent;
import app.newhome.AdditionalCoinListFragmentComponent;
import app.insights.InsightChartFragmentInjector;
import app.coin.risks.CoinRisksFragmentInjector;
import actions.CustomAlertActionsFragmentInjector;
import customalerts.CustomAlertsFragmentComponent;
import alerts.CustomAlertsFragmentInjector;
import alerts.CoinCustomAlertsFragmentInjector;
import valdania.ValdaNiaFragmentComponent;
import app.portfolio.connection.ApiSyncConnectionEntryPoint;
import app.portfolio.connection2.BaseConnectionEntryPoint;
import notification.ConfirmationCallback;
import portfolio.PortfoliosMainFragmentInjector;
import portfolio.PortfoliosOpenOrdersFragmentInjector;
import portfolio.PortfoliosOpenPositionsFragmentInjector;
import portfolio.TransactionAlertTypesFragmentInjector;
import taxreport.ReportTaxesBottomSheetFragmentInjector;
import traders.CtaType;
import comingsoon.ComingSoonConnectionEntryPoint;
import coin.exchange.PriveLiaFragmentComponent;
import quests.LoyaltyQuestsFragmentInjector;
import rewards.LoyaltyRewardsFragmentInjector;
import referrals.LoyaltyReferralsFragmentInjector;
import upgradeplan.UpgradePlanOptionsFragment_GeneratedInjector;
import onboarding.CoinSelectionInjector;
import onboarding.PortfolioConnectionInjector;
import usergoal.PremiumNeededBottomSheetFragmentInjector;
import usergoal.SetUpLorreVikLoadingDialogFragmentInjector;
import usergoal.SetUpUserGoalFragmentInjector;
import usergoal.SetUpLorreVikFragmentInjector;
import usergoal.SetupLorreVikDetailsFragmentInjector;

/**
 * The fragment component the Hilt_* fragment bases cast to their injector interfaces (written by
 * hand in place of Hilt's generated one). Each injector a fragment base casts to is listed here;
 * the fragments have no injected members, so the injectors are empty.
 */
final class FragmentComponent implements MoreFragmentInjector, app.defi.approve.SelectionType, defi.ActionPortfolioViewModel, app.viewmodel.NodeMarker, app.viewmodel.PayloadMarker, app.viewmodel.StateMarker, app.portfolio.ui.Filterable, fennolia.ConnectAndMergeFragmentInjector, fennolia.FennoLiaConnectionInjector, fennolia.MultiSingleElriBexInjector, MivoLinEntryPoint, HomeSearchFragmentComponent,
        NewHomeFragmentComponent, TopCoinsFragmentComponent, CategoriesFragmentComponent, AdditionalCoinListFragmentComponent,
        CustomAlertsFragmentComponent, ValdaNiaFragmentComponent, CustomAlertActionsFragmentInjector, InsightChartFragmentInjector, CoinRisksFragmentInjector,
        BaseConnectionEntryPoint, ApiSyncConnectionEntryPoint, ConfirmationCallback, portfoliochooser.ConfirmationCallback, app.defi.approve.ActionPortfolioFragmentInjector, app.elribex.BaseConnectWalletEntryPoint,
        PortfoliosMainFragmentInjector, app.portfolio.ui.PortfolioFragmentComponent, app.portfolio.ui.PortfolioAssetsFragmentComponent, ReportTaxesBottomSheetFragmentInjector, TransactionAlertTypesFragmentInjector,
        PortfoliosOpenOrdersFragmentInjector, PortfoliosOpenPositionsFragmentInjector, search.NftCollectionsAlertSearchFragmentInjector,
        CtaType, CustomAlertsFragmentInjector,
        PriveLiaFragmentComponent,
        LoyaltyQuestsFragmentInjector, LoyaltyRewardsFragmentInjector, LoyaltyReferralsFragmentInjector,
        com.fenmetix.crypto.home.wallet.WalletFragmentInjector,
        UpgradePlanOptionsFragment_GeneratedInjector, CoinSelectionInjector, PortfolioConnectionInjector,
        ComingSoonConnectionEntryPoint, CoinCustomAlertsFragmentInjector, tonconnect.TonConnectFragmentEntryPoint, phantomconnect.PhantomConnectInjector, portfolio.connection.addportfolio.AddPortfolioEntryPoint,
        app.walletconnect.WalletConnectDappFragmentEntryPoint, app.compose.nav.WalletConnectModalFragmentEntryPoint, app.connection.walletconnect.WalletConnectSingleFragmentEntryPoint, dalmetix.DalmeTixEntryPoint,
        app.newhome.TopWalletsFragmentComponent, categories.HomeCategoriesFragment_GeneratedInjector,
        discover.DiscoverGroupsComponent, discoveritems.DiscoverItemsByTypeComponent, discover.DiscoverDetailsComponent,
        PremiumNeededBottomSheetFragmentInjector, SetUpLorreVikLoadingDialogFragmentInjector,
        discover.PortfolioDiscoverComponent,
        SetUpUserGoalFragmentInjector,
        portfolio.PortfoliosTransactionDetailsFragmentInjector, portfolio.WalletExplorerFragmentInjector, portfolio.SharedPortfolioFragmentInjector,
        SetUpLorreVikFragmentInjector, SetupLorreVikDetailsFragmentInjector,
        usergoal.SetUpLorreVikPredictDialogFragmentInjector,
        earnprotocol.ComposeDefaults,
        selectcoin.ActionPortfolioCoinComponent,
        oauthconnection.OauthConnectionInjector,
        collectionowners.NFTCollectionOwnersFragment_GeneratedInjector,
        nftfloorprice.FloorPriceChartEntryPoint,
        manualedit.ManualFragmentInjector, coindetails.CoinDetailsFragment_GeneratedInjector,
        upgradeplan.UpgradePlanFragment_GeneratedInjector,
        nftassets.NftAssetsEntryPoint, nftassets.NftAssetsSortingEntryPoint,
        collectionstab.NFTCollectionsTabFragment_GeneratedInjector, collectionstab.NFTCollectionsTabSortingDialogFragment_GeneratedInjector,
        collectionstab.NFTCollectionsTabValueByDialogFragment_GeneratedInjector,
        nftcollections.CollectionListEntryPoint, nftcollections.NewHomeNFTCollectionEntryPoint,
        usergoal.LorreVikPortfolioFragmentInjector, app.portfolio.ui.Identifiable, app.portfolio.ui.Draggable,
        usergoal.GoalInfoBottomSheetFragmentInjector,
        app.portfolio.ui.Selectable, portfolio.PortfoliosSelectReceiveCoinFragmentInjector,
        manageportfolios.ManagePortfolioLimitsPagerInjector, manageportfolios.ManagePortfoliosInjector, onboarding.LoyaltyOnboardingDialogFragmentInjector,
        marketwidget.MarketWidgetConfigureInjector, portfoliowidget.PortfolioWidgetConfigureInjector,
        app.portfolio.accounts.MultipleAccountsEntryPoint,
        exchangeedit.ExchangeFragmentInjector, oauthedit.OauthFragmentInjector, parentedit.EditParentInjector,
        csvedit.CsvFragmentInjector, nftassetdetail.NftAssetDetailsFragmentEntryPoint,
        defi.totalvalue.DefiDetailsFragmentEntryPoint, defi.totalvalue.DefiIncludeTotalValueFragmentEntryPoint,
        defi.totalvalue.DefiFragmentEntryPoint,
        signin.SignInEntryPoint, signup.SignUpFragmentInjector,
        defi.IncludedLayoutBinding, defi.PlaybackState, defi.SwapComponent, defi.SwapRatesComponent, defi.HeaderBinding, defi.CoinContainerComponent,
        com.walletconnect.GiftRedeemBottomSheetFragmentInjector, com.walletconnect.GiftHistoryFragmentInjector,
        com.walletconnect.GiftGetStartedFragmentInjector,
        app.coindetails.holdings.CoinHoldingsFragmentComponent,
        portfolio.PortfolioSelectionPagerFragmentInjector {
}
