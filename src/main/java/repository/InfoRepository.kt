package repository

/**
 * nft.collection.ChartController only holds one: its constructor's second repository. Nothing in
 * ChartController or its jobs calls a member of it.
 */
class InfoRepository
