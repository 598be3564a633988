// The rest of SortComparator: kinds 0-5 (call comparators, camera surfaces, selectors, nulls last,
// selection blocks, portfolio assets) and the nulls-last constructor. Their callers and types
// (androidx.camera e_2, camera.ComposeDefaults, selection.SelectionType, assets.PortfolioAsset)
// are not built; goes back into SortComparator's when once they compile.

import android.media.MediaCodec
import androidx.camera.core.impl.e_2
import assets.PortfolioAsset
import camera.ComposeDefaults
import selection.SelectionType
import surface.PrioritySurface

    // Natural order with nulls placed last
    constructor() : this(naturalOrder<Comparable<Any>>(), 3)

// compare, when (kind), before else:
0 -> {
            // The result is truncated by toInt, so a value such as 0.4 counts as equal.
            val block1 = delegate as Function2<Any?, Any?, Number>
            block1.invoke(p1, p2).toInt()
        }
1 -> {
            val first = p1 as e_2
            val second = p2 as e_2
            delegate as ComposeDefaults
            val aClassType = first.a.j
            // Surfaces of type PrioritySurface sort first, MediaCodec last, and all other types
            // between them.
            val firstRank =  if (aClassType == MediaCodec::class.java) 2 else if (aClassType == PrioritySurface::class.java) 0 else 1
            val bClassType = second.a.j
            val secondRank =  if (bClassType == MediaCodec::class.java) 2 else if (bClassType == PrioritySurface::class.java) 0 else 1
            firstRank - secondRank
        }
2 -> {
            val nextFunction = delegate as Array<Function1<Any?, Comparable<Any?>?>>
            // Selectors are applied in order; the first one that gives a nonzero result decides,
            // and nulls sort before non-null values.
            nextFunction.fold(0) { res, selector -> if (res != 0) res else compareValues(selector.invoke(p1), selector.invoke(p2))  }
        }
3 -> {
            // Two nulls, or the same instance, compare equal before the delegate is reached.
            if (p1 === p2) {
                0
            } else if (p1 == null) {
                1
            } else if (p2 == null) {
                -1
            } else {
                val comparator = delegate as Comparator<Any?>
                val block = comparator
                block.compare(p1, p2)
            }
        }
4 -> {
            val block = delegate as SelectionType
            // Arguments are swapped so that higher scores come first; the subtraction can overflow
            // for scores far apart.
            block.score(p2) - block.score(p1)
        }
5 -> {
            val asset = delegate as PortfolioAsset
            asset.score(p2) - asset.score(p1)
        }
