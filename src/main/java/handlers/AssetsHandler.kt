package handlers

import app.nft.NftLoadingItem
import app.nft.model.NFTAssetModel
import com.google.gson.JsonParser
import repository.AssetInfoRepository
import java.util.Locale

/**
 * Written from its caller (nft.collection.LoadCollectionsPageJob, nft_discover_ai s35): a page of a collection's
 * tokens (the JSON of AssetInfoRepository.getAssets) as asset rows after the ones shown (in their place on the first
 * page), with a loader row at the end while a full page came back.
 */
class AssetsHandler {

    fun addAssets(response: String, offset: Int, assets: MutableList<Any>, firstLoad: Boolean) {
        if (firstLoad) assets.clear()
        assets.removeAll { it is NftLoadingItem }
        val page = JsonParser.parseString(response).asJsonArray
        for (element in page) {
            val o = element.asJsonObject
            fun str(name: String) = o.get(name)?.takeIf { !it.isJsonNull }?.asString
            val coin = o.getAsJsonObject("currency")
            val symbol = coin?.get("symbol")?.asString.orEmpty()
            val listPrice = o.get("listPrice")?.takeIf { !it.isJsonNull }?.asDouble
            val usd = coin?.get("priceUsd")?.takeIf { !it.isJsonNull }?.asDouble
            assets.add(NFTAssetModel(
                str("id").orEmpty(), str("image"), str("name"),
                if (listPrice != null) String.format(Locale.US, "%.3f %s", listPrice, symbol) else "-",
                if (listPrice != null && usd != null) String.format(Locale.US, "$%,.2f", listPrice * usd) else "",
                coin?.get("logo")?.takeIf { !it.isJsonNull }?.asString, 0,
            ))
        }
        // A full page leaves more to load from [offset], the next page's.
        if (page.size() >= AssetInfoRepository.PAGE) assets.add(NftLoadingItem())
    }
}
