package app.push

import com.google.gson.Gson

/**
 * The JSON reader the owners request's answers are read with (nft.collection.NftStatsViewModel holds one as `api`
 * and hands it to the answer, app.callbacks.ResponseHandler kind 10).
 */
class FragmentContainerFactory(@JvmField val gson: Gson)
