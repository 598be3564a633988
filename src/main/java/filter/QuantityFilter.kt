package filter

/**
 * How many coins, by rank, a list shows; InfoMapper.getQuantityLabel names each for the screen (Top 100 /
 * 200 / 300 / all coins).
 */
enum class QuantityFilter(val limit: Int) {
    Top100(100),
    Top200(200),
    Top300(300),
    All(Int.MAX_VALUE);
}
