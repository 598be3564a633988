package app.util

// coin_details_charts s27: written from its caller (CoinOverviewClickHandler kind 1), missing from the first commit.
/** Whether [obj]'s class has the simple name [name] (false for null). */
fun isSimpleClassNameOf(obj: Any?, name: String): Boolean = obj?.javaClass?.simpleName == name
