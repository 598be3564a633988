package html

/**
 * What a DeFi row does when tapped (app.defi.DeFiItemInfoModel.action; app.defi.ActionAsset, opening one protocol's
 * positions, is one); this base goes by its R8 name.
 */
abstract class HtmlEscaper
