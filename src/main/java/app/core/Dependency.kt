package app.core

/**
 * Missing from the first commit; written from its one holder (defi.DefiTotalCalculator keeps it next to its Gson and
 * reads nothing from it): the object graph handle the DeFi total's repository was built with.
 */
class Dependency
