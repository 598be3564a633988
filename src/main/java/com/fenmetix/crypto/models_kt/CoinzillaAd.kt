/*
 * Represents one list advertisement with a fixed list position and item type, built from a JSON
 * object in which only creativeId is required and the display fields sit under an optional "ad"
 * object.
 */
package com.fenmetix.crypto.models_kt

import com.squareup.moshi.JsonDataException
import app.ads2.ListAdPosition as ListItem
import price.ListItemType

import org.json.JSONException
import org.json.JSONObject

data class CoinzillaAd(
	var creativeId: String,
	var title: String? = null,
	var img: String? = null,
	var thumbnail: String? = null,
	var description: String? = null,
	var descriptionShort: String? = null,
	var ctaButton: String? = null,
	var website: String? = null,
	var name: String? = null,
	var url: String? = null,
	var impressionUrl: String? = null,
) : ListItem {
	/**
	 * Every instance reports position 11, whatever data was parsed.
	 */
	override val position = DEFAULT_POSITION
	override val type = ListItemType.COINZILLA_LIST_AD
	/**
	 * id is copied from creativeId at construction, so later changes to creativeId leave id
	 * unchanged.
	 */
	val id = creativeId

	fun shouldShow(pIsLastPage: Boolean, pIsLoading: Boolean) = !pIsLastPage

	companion object {
		private const val DEFAULT_POSITION = 11

		fun fromJson(pJsonObject: JSONObject): CoinzillaAd? {
			return try {
				// If creativeId is missing, getString throws JSONException and the method returns
				// null instead of a partial ad.
				val coinzillaAd = CoinzillaAd(pJsonObject.getString("creativeId"))
				// Without an "ad" object the result keeps only its creativeId, and every other
				// field stays null.
				if (pJsonObject.has("ad")) {
					val adJsonObject = pJsonObject.getJSONObject("ad")
					// Each key is copied only when present, so an absent key leaves its property
					// null.
					if (adJsonObject.has("title")) {
						coinzillaAd.title = adJsonObject.getString("title")
					}
					if (adJsonObject.has("img")) {
						coinzillaAd.img = adJsonObject.getString("img")
					}
					if (adJsonObject.has("thumbnail")) {
						coinzillaAd.thumbnail = adJsonObject.getString("thumbnail")
					}
					if (adJsonObject.has("description")) {
						coinzillaAd.description = adJsonObject.getString("description")
					}
					// The description_short and cta_button keys are snake_case, while
					// impressionUrl is read under its camelCase key.
					if (adJsonObject.has("description_short")) {
						coinzillaAd.descriptionShort =
							adJsonObject.getString("description_short")
					}
					if (adJsonObject.has("cta_button")) {
						coinzillaAd.ctaButton = adJsonObject.getString("cta_button")
					}
					if (adJsonObject.has("website")) {
						coinzillaAd.website = adJsonObject.getString("website")
					}
					if (adJsonObject.has("name")) {
						coinzillaAd.name = adJsonObject.getString("name")
					}
					if (adJsonObject.has("url")) {
						coinzillaAd.url = adJsonObject.getString("url")
					}
					if (adJsonObject.has("impressionUrl")) {
						coinzillaAd.impressionUrl = adJsonObject.getString("impressionUrl")
					}
				}
				coinzillaAd
			} catch (pE: JSONException) {
				pE.printStackTrace()
				null
			}
		}
	}
}
