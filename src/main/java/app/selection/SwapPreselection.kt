package app.selection

/**
 * Written from its caller (the first commit's app/defi4/SwapViewModel.kt): what the swap sheet opens on. The built
 * swap view model makes only [app.preselection.DefaultPreselection] (the portfolio handed in the intent); the to/from
 * coin kinds (BuyPreselection, SellPreselection) wait for a starter that hands the sheet a coin.
 */
interface SwapPreselection
