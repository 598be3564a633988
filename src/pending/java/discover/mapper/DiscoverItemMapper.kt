/*
 * Converts discover items and NFT owners into UI models through static companion functions, which
 * use no instance state. Most instance methods have empty bodies; of the rest, two allocate a new
 * bitmap of the requested size and config and one recycles the bitmap it is given.
 */
package discover.mapper

import android.graphics.Bitmap
import androidx.camera.core.impl.p0_2
import app.analytics.shortenAddress
import app.discover.DiscoverItemDto
import app.nft.model.NFTOwnerModel
import app.nft.model2.NftOwner
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.google.android.gms.internal.mlkit_common.zzss
import u8.q_2
import x.a0_2

class DiscoverItemMapper : o8.a_2, Zi.e_2, q_2, a0_2 {

    override fun a(p0: p0_2) {}

    override fun b(i: Int) {}

    override fun c(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun d(bitmap: Bitmap) {
        bitmap.recycle()
    }

    override fun e(z: Boolean) {}

    override fun f(z: Boolean) {}

    override fun g() {}

    override fun h(bitmap: Bitmap, callback: o8.a_2) {}

    override fun i(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun j() {}

    override fun u(container: A1.t_2): Any {
        // The dependency is resolved but not needed to build the instance
        container.get(tk.g_2::class.java)
        zzss.zzb("common")
        return rk.a_2()
    }

    companion object {

        /**
         * Returns null when the item has no id; a missing description or image becomes an empty
         * string, while title and links pass through unchanged.
         */
        @JvmStatic
        fun toDiscoverItemModel(it: DiscoverItemDto): DiscoverItemModel? =
            it.id?.let { id ->
                DiscoverItemModel(
                    id,
                    it.title,
                    it.description.orEmpty(),
                    it.image.orEmpty(),
                    it.links
                )
            }

        @JvmStatic
        fun toNftOwnerModel(nftOwnerDTO: NftOwner, position: Int): NFTOwnerModel {
            // The rank is the position plus one, so position 0 gives "1"; the display name is the
            // ENS domain when present and otherwise the shortened wallet address, with the boolean
            // recording which case applied.
            return NFTOwnerModel(
                "${position.plus(1)}",
                nftOwnerDTO.ensDomain ?: shortenAddress(nftOwnerDTO.walletAddress, null),
                shortenAddress(nftOwnerDTO.walletAddress, null),
                nftOwnerDTO.ensDomain != null,
                "${nftOwnerDTO.tokenCount}",
                nftOwnerDTO.walletAddress,
                nftOwnerDTO.logo
            )
        }
    }

}
