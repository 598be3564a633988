package helpers

import android.content.Context

/** Holds the context a sheet was attached with (CategoriesBottomSheet builds it lazily). */
class ContextHelper(val context: Context)
