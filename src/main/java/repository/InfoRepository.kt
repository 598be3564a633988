package repository

/**
 * Written from its caller (nft.collection.ChartController, nft_discover_ai s35), which only holds one: its
 * constructor's second repository. Nothing in ChartController or its jobs calls a member of it.
 */
class InfoRepository
