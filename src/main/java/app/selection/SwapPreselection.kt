package app.selection

/**
 * What the swap sheet opens on (app/defi4/SwapViewModel.kt). The built
 * swap view model makes only [app.preselection.DefaultPreselection] (the portfolio handed in the intent); the to/from
 * coin kinds (BuyPreselection, SellPreselection) wait for a starter that hands the sheet a coin.
 */
interface SwapPreselection
