package app.core

/**
 * The object graph handle the DeFi total's repository was built with (defi.DefiTotalCalculator keeps it next to its
 * Gson and reads nothing from it).
 */
class Dependency
