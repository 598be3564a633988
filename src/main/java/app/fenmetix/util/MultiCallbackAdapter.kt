package app.fenmetix.util

/**
 * R8's merged callback holder the earn pool rows get (EarnPoolViewHolder.poolActionClickListener):
 * it carries the screen's view model, which PoolButtonClickListener hands the tapped pool to.
 */
class MultiCallbackAdapter(val target: Any)
