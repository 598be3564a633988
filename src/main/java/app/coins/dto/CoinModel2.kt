package app.coins.dto

/**
 * What the backend's list items of many kinds share (analytics components, categories, NFT
 * collections, top wallets): a DTO that can be handled wherever one of them is expected. A marker:
 * several of its implementers declare their own `name`, so it holds no member.
 */
interface CoinModel2
