package app.placeholder

import androidx.viewbinding.ViewBinding
import app.holders.BaseViewHolder

/**
 * Holder for rows that show nothing of their item: loading skeletons, shimmers, dividers and
 * fixed rows whose listeners the adapter sets when it creates them.
 */
class PlaceholderViewHolder(binding: ViewBinding) : BaseViewHolder<ViewBinding, Any>(binding)
