package html

/**
 * What a DeFi row does when tapped (app.defi.DeFiItemInfoModel.action; app.defi.ActionAsset, opening one protocol's
 * positions, is one); the R8 name the first commit gives this base. Written from its callers.
 */
abstract class HtmlEscaper
