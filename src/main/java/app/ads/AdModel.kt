package app.ads

/**
 * An ad the lists and the home page show, whoever served it (app.utils.AppHelpers.toCoinzillaAdModel builds one from
 * a Coinzilla answer).
 */
data class AdModel(
    val id: String,
    val position: Int,
    val type: String,
    val title: String,
    val description: String,
    val imageUrl: String?,
    val buttonText: String,
    val backgroundColor: String,
    val textColor: String,
    val isExternal: Boolean,
    val impressionUrls: List<String>,
    val url: String,
    val clickUrls: List<String>,
    val provider: AdProvider,
)
