// The rest of ui.portfolio.edit.PortfolioEditCallback (src/main/java) whose classes are not in the build yet:
// kind 0's choice of editor for the other kinds of portfolio. It goes back into the `when` of
// PortfolioEditCallback.invoke once those fragments compile.
//
// (session 23: the OAuth and API-key kinds are back in PortfolioEditCallback)
// import com.fenmetix.crypto.portfolio.edit.exchange.csv.EditCsvPortfolioFragment
// import com.fenmetix.crypto.portfolio.edit.parent.EditParentPortfolioFragment
//
//                 val fragment = when {
//                     model.connectionModel?.type == ConnectionPortfolio.ConnectionTypes.CSV.value ||
//                             model.connectionModel?.type == ConnectionPortfolio.ConnectionTypes.CS_CSV.value ->
//                         EditCsvPortfolioFragment()
// 
//                     model.type == PortfolioType.PARENT_PORTFOLIO -> EditParentPortfolioFragment()
//                     else -> null
//                 }
