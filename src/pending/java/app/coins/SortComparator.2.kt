// The rest of SortComparator: kinds 1, 4 and 5 (camera surfaces, selection blocks, portfolio assets). Their types
// (androidx.camera e_2/PrioritySurface, selection.SelectionType.score, assets.PortfolioAsset.score) are in no file.
// Kinds 0, 2, 3 and the nulls-last constructor are in SortComparator.kt; these go back into its when once they compile.

import android.media.MediaCodec
import androidx.camera.core.impl.e_2
import assets.PortfolioAsset
import camera.ComposeDefaults
import selection.SelectionType
import surface.PrioritySurface


// compare, when (kind), before else:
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
