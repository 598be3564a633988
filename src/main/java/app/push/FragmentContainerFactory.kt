package app.push

import com.google.gson.Gson

/**
 * Written from its callers (the first commit's nft.collection.NftStatsViewModel holds one as `api` and hands
 * it to the owners request's answer, app.callbacks.ResponseHandler kind 10): the JSON reader those answers
 * are read with.
 */
class FragmentContainerFactory(@JvmField val gson: Gson)
