package app.mapper

import app.coins.dto.CoinModel2

/**
 * A mapper from one of the backend's list DTOs to the model a list shows (app.mapper.ModelMapper implements it; its
 * `map` takes any CoinModel2 and casts it to the
 * DTO its variant maps: categories, NFT collections).
 */
interface Converter {
    fun map(source: CoinModel2): Any
}
