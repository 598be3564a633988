/*
 * Packs several unrelated jobs into one class: the constructor sets mode and fills three untyped
 * fields, and each method casts those fields to the types it needs. In mode 1, header reads and
 * decoding use a ByteBuffer; every other mode uses a rewindable file descriptor. For orientation
 * and image type, the HeaderParsers are tried in list order and the first known answer wins.
 * transform sends drawables to converters held in the fields. mapNftAsset and buildSortOptions
 * build display models from string providers held in the fields. The session constructor schedules
 * a delayed TaskRunnable.
 */
package app.dispatch7

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.ParcelFileDescriptor
import app.common.CurrencyFormatter
import app.debug.DebugLog
import app.holders.StringProvider
import app.labels.CoinLabels
import app.labels.PortfolioLabels
import app.labels2.LabelProvider
import app.nft.model2.NftAssetInfoDto
import app.portfolio.mapping.CoinMapper
import app.portfolio.model.SortByModel
import app.sessions.PendingSession
import app.shared.WidgetResourceProvider
import app.state.StateHolder
import app.tasks2.TaskRunnable
import app.tasks2.TaskScheduler
import bitmaps.BitmapRecycler
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
import com.fenmetix.crypto.R
import com.fenmetix.crypto.nft.model.NFTAssetInfoModel
import com.fenmetix.crypto.nft.model.NFTAssetPropertyModel
import com.fenmetix.crypto.nft.model.NFTAssetStatsModel
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType
import decoding.BitmapHolder
import decoding.ImageSource
import decoding.PooledBufferedInputStream
import engine.HeldResource
import gif.AnimatedDrawable
import helpers.TextFormatter
import loading.HeaderParser
import loading.LoadOptions
import pool.BytePool
import transcoding.ResourceConverter
import util.BufferInputStream
import util.Checks
import util.GifWriter
import java.io.FileInputStream
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

open class ResourceDispatcher : ImageSource, ResourceConverter {

    /**
     * In getOrientation, decodeBitmap and getImageType, mode 1 selects the buffer branch and every
     * other value selects the file-descriptor branch.
     */
    val mode: Int
    /**
     * The type held here depends on the constructor and the caller: ByteBuffer, BytePool,
     * StringProvider, WidgetResourceProvider, StateHolder or the scheduled future. Each method
     * casts it to one type (CoinMapper in mapNftAsset, BitmapRecycler in transform), and a
     * mismatch throws ClassCastException.
     */
    var blockInfo: Any? = null
    /**
     * Cast to a parser list in the image branches, CoinLabels in mapNftAsset and buildSortOptions,
     * and ResourceConverter in transform; it holds the AtomicBoolean flag in mode 5.
     */
    var cachedBalanceText: Any? = null
    /**
     * Cast to a BytePool or ParcelFileDescriptorRewinder in the image branches, LabelProvider in
     * mapNftAsset, StringProvider in buildSortOptions, and ResourceConverter in transform.
     */
    var resourceDispatcher: Any? = null

    constructor(mode: Int) {
        this.mode = mode
    }

    private fun clearState() {}

    private fun initState() {}

    @Throws(IOException::class)
    override fun getOrientation(): Int {
        when (mode) {
            1 -> {
                // The buffer is rewound so that the first parser reads from the start. A null
                // result skips all parsers and gives -1.
                val buffer = GifWriter.rewind(this.blockInfo as ByteBuffer)
                val pool = resourceDispatcher as BytePool
                if (buffer != null) {
                    val parsers = this.cachedBalanceText as List<*>
                    val size = parsers.size
                    for (i in 0 until size) {
                        val parser = parsers[i] as HeaderParser
                        val orientation = try {
                            parser.orientationFromBuffer(buffer, pool)
                        } finally {
                            GifWriter.rewind(buffer)
                        }
                        // -1 means this parser could not tell, so the loop moves on. An empty
                        // parser list also ends at -1.
                        if (orientation != -1) {
                            return orientation
                        }
                    }
                    return -1
                }
                return -1
            }
            else -> {
                val rewinder = resourceDispatcher as ParcelFileDescriptorRewinder
                val pool = this.blockInfo as BytePool
                val parsers = this.cachedBalanceText as ArrayList<*>
                val size = parsers.size
                for (i in 0 until size) {
                    val parser = parsers[i] as HeaderParser
                    var stream: PooledBufferedInputStream? = null
                    val orientation = try {
                        // Each parser gets its own FileInputStream over a descriptor rewound to
                        // the start, so a read by one parser does not shift the next.
                        val fileDescriptor = rewinder.rewindAndGet().fileDescriptor
                        val wrapped = PooledBufferedInputStream(
                            DebugLog.wrap(FileInputStream(fileDescriptor), fileDescriptor),
                            pool
                        )
                        stream = wrapped
                        parser.orientationFromStream(wrapped, pool)
                    } finally {
                        // The stream goes back to the pool and the descriptor is rewound even when
                        // the parser throws. The exception still leaves the loop, so later parsers
                        // are not tried.
                        stream?.release()
                        rewinder.rewindAndGet()
                    }
                    if (orientation != -1) {
                        return orientation
                    }
                }
                return -1
            }
        }
    }

    /**
     * Both branches return null when BitmapFactory cannot decode the data. The buffer is rewound
     * first so decoding starts at byte zero.
     */
    override fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        return when (mode) {
            1 -> {
                val buffer = GifWriter.rewind(blockInfo as ByteBuffer)
                BitmapFactory.decodeStream(BufferInputStream(buffer), null, options)
            }
            else -> BitmapFactory.decodeFileDescriptor(
                (resourceDispatcher as ParcelFileDescriptorRewinder).rewindAndGet().fileDescriptor,
                null,
                options
            )
        }
    }

    /**
     * A BitmapDrawable has its bitmap wrapped with the BitmapRecycler from blockInfo and handed to
     * the converter in cachedBalanceText. An AnimatedDrawable goes unchanged to the converter in
     * resourceDispatcher. Any other drawable, or null, gives null.
     */
    override fun transform(resource: HeldResource, options: LoadOptions): HeldResource? {
        val drawable = resource.get() as Drawable?
        if (drawable is BitmapDrawable) {
            val bitmapResource = BitmapHolder.obtain(drawable.bitmap, blockInfo as BitmapRecycler)
            return (cachedBalanceText as ResourceConverter).transform(bitmapResource, options)
        }
        if (drawable is AnimatedDrawable) {
            return (resourceDispatcher as ResourceConverter).transform(resource, options)
        }
        return null
    }

    override fun release() {
    }

    @Throws(IOException::class)
    override fun getImageType(): ImageType {
        when (mode) {
            1 -> {
                // The buffer branch hands the whole parser list and the rewound buffer to one
                // helper call instead of looping here.
                val buffer = GifWriter.rewind(this.blockInfo as ByteBuffer)
                @Suppress("UNCHECKED_CAST")
                return com.bumptech.glide.c_2.z(this.cachedBalanceText as List<HeaderParser>, buffer)
            }
            else -> {
                val rewinder = resourceDispatcher as ParcelFileDescriptorRewinder
                val pool = this.blockInfo as BytePool
                val parsers = this.cachedBalanceText as List<*>
                val size = parsers.size
                for (i in 0 until size) {
                    val parser = parsers[i] as HeaderParser
                    var stream: PooledBufferedInputStream? = null
                    val type = try {
                        val fileDescriptor = rewinder.rewindAndGet().fileDescriptor
                        val wrapped = PooledBufferedInputStream(
                            DebugLog.wrap(FileInputStream(fileDescriptor), fileDescriptor),
                            pool
                        )
                        stream = wrapped
                        parser.typeFromStream(wrapped)
                    } finally {
                        stream?.release()
                        rewinder.rewindAndGet()
                    }
                    // UNKNOWN works like -1 in getOrientation: the first parser that recognises
                    // the format decides the result.
                    if (type != ImageType.UNKNOWN) {
                        return type
                    }
                }
                return ImageType.UNKNOWN
            }
        }
    }

    /**
     * Needs blockInfo as a CoinMapper and cachedBalanceText as CoinLabels. resourceDispatcher is
     * cast to LabelProvider only when properties is non-null.
     */
    fun mapNftAsset(dto: NftAssetInfoDto): NFTAssetInfoModel {
        val id = dto.id.orEmpty()
        val name = dto.name
        val collectionName = dto.collectionName
        val collectionSymbol = dto.collectionSymbol
        val collectionSlug = dto.collectionSlug
        val collectionContractAddress = dto.collectionContractAddress
        val tokenUrl = dto.tokenUrl
        val logoUrl = dto.logoUrl
        // The URLs are passed on unchanged; only these flags record whether each one was present.
        val hasLogoUrl = dto.logoUrl != null
        val videoUrl = dto.videoUrl
        val hasVideoUrl = dto.videoUrl != null
        val description = dto.description
        val tokenId = dto.tokenId.orEmpty()
        val currencyModel = (blockInfo as CoinMapper).toCurrencyModel(dto.currency)
        val lastSoldDate = dto.lastSoldDate.orEmpty()
        val coinLabels = cachedBalanceText as CoinLabels
        val stringResource = coinLabels.stringResource
        val actualFloor = stringResource.getFormattedString(2132020022)
        val actualFloorPrice = dto.actualFloorPrice
        val actualFloorValue = if (actualFloorPrice == null) {
            "-"
        } else {
            BigDecimal.valueOf(actualFloorPrice).setScale(2, RoundingMode.HALF_DOWN).toDouble().toString()
        }
        val actualFloorSymbol = dto.currency.symbol
        val actualFloorModel = NFTAssetStatsModel(actualFloor, actualFloorValue, false, true, actualFloorSymbol)
        val floor = stringResource.getString(2132020018)
        val floorPrice = dto.floorPrice
        val floorValue = if (floorPrice == null) {
            "-"
        } else {
            BigDecimal.valueOf(floorPrice).setScale(2, RoundingMode.HALF_DOWN).toDouble().toString()
        }
        val floorSymbol = dto.currency.symbol
        val floorModel = NFTAssetStatsModel(floor, floorValue, false, true, floorSymbol)
        val rankTitle = stringResource.getString(2132020024)
        // A rank of 12 shows as "#12", and a missing rank as "-".
        val rankValue = if (dto.rank != null) "#${dto.rank}" else "-"
        val rankSymbol = dto.currency.symbol
        // The list order is fixed: actual floor, floor, rank. Rank is the only stat with its
        // boolean pair reversed.
        val stats = arrayListOf(
            actualFloorModel,
            floorModel,
            NFTAssetStatsModel(rankTitle, rankValue, true, false, rankSymbol)
        )
        // Null properties give an empty list. Each trait's key and value pass through
        // TextFormatter, and its rounded percentage is inserted into a formatted string.
        val traits = dto.properties?.map { traitDto ->
            val labelProvider = resourceDispatcher as LabelProvider
            val key = TextFormatter.format(traitDto.key)
            val value = TextFormatter.format(traitDto.value)
            val percentage = labelProvider.stringResource.getFormattedString(
                2132020025,
                CurrencyFormatter.formatPercentRounded(traitDto.percentage)
            )
            NFTAssetPropertyModel(key, value, percentage)
        } ?: emptyList()
        // Unlike the floor text above, this keeps the raw, unrounded floorPrice, or null.
        val nftFloorPrice = dto.floorPrice
        return NFTAssetInfoModel(
            id,
            name,
            collectionName,
            collectionSymbol,
            collectionSlug,
            collectionContractAddress,
            tokenUrl,
            logoUrl,
            hasLogoUrl,
            videoUrl,
            hasVideoUrl,
            description,
            tokenId,
            currencyModel,
            lastSoldDate,
            stats,
            traits,
            nftFloorPrice
        )
    }

    /**
     * Always returns three options in this order: quantity, profit/loss, price. Only the option
     * whose sort family matches sortType gets colour 2130969294 and an arrow icon (2131231800 for
     * ASC, 2131231802 for DESC). The others get icon 0 and colour 2130969290. For example,
     * ProfitLossSortType.DESC marks only the middle option.
     */
    fun buildSortOptions(
        sortType: AssetsSortType,
        isNFT: Boolean,
        currentSettlementCurrencyCode: String?,
        isMosaicPortfolio: Boolean,
    ): List<SortByModel> {
        val quantityResId = if (isNFT) 2132020260 else 2132020256
        // This cast matches the mode 10 constructor, which puts the StringProvider in
        // resourceDispatcher and the CoinLabels in cachedBalanceText.
        val stringResource = resourceDispatcher as StringProvider
        val quantityText = stringResource.getFormattedString(quantityResId)
        val quantityIcon = when (sortType) {
            AssetsSortType.QuantitySortType.ASC -> 2131231800
            AssetsSortType.QuantitySortType.DESC -> 2131231802
            else -> 0
        }
        val quantityColor = if (sortType is AssetsSortType.QuantitySortType) 2130969294 else 2130969290
        val quantityOption = SortByModel(R.id.portfolioSortOptionQuantity, quantityIcon, quantityColor, quantityText)
        // Mosaic takes precedence over NFT. Only when both are false is the label chosen by
        // CoinLabels from the settlement currency code, which may be null.
        val profitLossResId = when {
            isMosaicPortfolio -> 2132019282
            isNFT -> 2132020258
            else -> (cachedBalanceText as CoinLabels).profitLossLabel(currentSettlementCurrencyCode)
        }
        val profitLossText = stringResource.getString(profitLossResId)
        val profitLossIcon = when (sortType) {
            AssetsSortType.ProfitLossSortType.ASC -> 2131231800
            AssetsSortType.ProfitLossSortType.DESC -> 2131231802
            else -> 0
        }
        val profitLossColor = if (sortType is AssetsSortType.ProfitLossSortType) 2130969294 else 2130969290
        val profitLossOption = SortByModel(R.id.portfolioSortOptionProfitLoss, profitLossIcon, profitLossColor, profitLossText)
        val priceText = stringResource.getString(2132020259)
        val priceIcon = when (sortType) {
            AssetsSortType.PriceSortType.ASC -> 2131231800
            AssetsSortType.PriceSortType.DESC -> 2131231802
            else -> 0
        }
        val priceColor = if (sortType is AssetsSortType.PriceSortType) 2130969294 else 2130969290
        val priceOption = SortByModel(R.id.portfolioSortOptionPrice, priceIcon, priceColor, priceText)
        return listOf(quantityOption, profitLossOption, priceOption)
    }

    /**
     * Stores the fields as given, with no checks. Mode 1 expects a ByteBuffer, then the parser
     * list, then a BytePool.
     */
    constructor(blockInfo: Any?, cachedBalanceText: Any?, resourceDispatcher: Any?, mode: Int) {
        this.mode = mode
        this.blockInfo = blockInfo
        this.cachedBalanceText = cachedBalanceText
        this.resourceDispatcher = resourceDispatcher
    }

    constructor(
        iconProvider: WidgetResourceProvider?,
        coinLabels: CoinLabels?,
        stringResource: StringProvider,
    ) {
        this.mode = 10
        this.blockInfo = iconProvider
        this.cachedBalanceText = coinLabels
        this.resourceDispatcher = stringResource
    }

    constructor(
        stringResource: StringProvider,
        portfolioLabels: PortfolioLabels?,
        coinLabels: CoinLabels?,
    ) {
        this.mode = 8
        this.blockInfo = stringResource
        this.cachedBalanceText = portfolioLabels
        this.resourceDispatcher = coinLabels
    }

    /**
     * Mode 0 starts with a fresh StateHolder; the other two fields stay null.
     */
    constructor() {
        this.mode = 0
        this.blockInfo = StateHolder()
    }

    /**
     * Both arguments are checked before being stored. The descriptor is wrapped in a rewinder so
     * that every header read and decode can start again from the beginning of the file.
     */
    constructor(
        descriptor: ParcelFileDescriptor,
        parsers: ArrayList<*>,
        pool: BytePool,
    ) {
        this.mode = 2
        Checks.checkNotNull(pool, "Argument must not be null")
        this.blockInfo = pool
        Checks.checkNotNull(parsers, "Argument must not be null")
        this.cachedBalanceText = parsers
        this.resourceDispatcher = ParcelFileDescriptorRewinder(descriptor)
    }

    /**
     * session.host must be a TaskScheduler, or construction throws ClassCastException. The task
     * receives this instance and runs once after 2000 ms.
     */
    constructor(session: PendingSession) {
        this.mode = 5
        this.resourceDispatcher = session
        // The flag is assigned before the task is scheduled, so it is already in place whenever
        // the task reads this instance.
        this.cachedBalanceText = AtomicBoolean(false)
        this.blockInfo = (session.host as TaskScheduler).executor.schedule(
            TaskRunnable(this, 0), 2000L, TimeUnit.MILLISECONDS
        )
    }
}
