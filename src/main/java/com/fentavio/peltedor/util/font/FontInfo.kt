package com.fentavio.peltedor.util.font

import android.graphics.Typeface

// A text layer's font. The layer's own font has a family [name]; TextLayerView makes one from the configured
// interactive typeface (flags 3) and a default one (no typeface, flags 7) when neither is set. What the flags
// select is not used by any built code.
data class FontInfo(val typeface: Typeface?, val flags: Int, val name: String? = null)
