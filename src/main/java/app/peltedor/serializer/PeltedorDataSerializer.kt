/*
 * Converts between JSON and the story data model, using one serializer class whose integer kind
 * picks the model type an instance handles. Kinds 0 to 9 cover style, color, top-level data,
 * energized style, story group, story, story media, condition, layer item and product layer, and
 * any other value handles product groups. Most branches require a JsonDecoder, read the whole
 * element as a JsonObject and pull short keys one at a time, so absent or wrongly typed values
 * become null or a fixed default. Nested parts are handed to other serializers through
 * decoder.json, and required keys throw an Exception whose message names what is missing. Encoding
 * covers the color kind, as a hex string, and the product-layer kind, as a list of product keys.
 */
package app.peltedor.serializer

import android.graphics.Color
import app.peltedor.product.ItemFunction
import app.peltedor.util.JsonValues
import app.peltedor.util.QualifierKeys
import app.values.CoinPropertyUtils
import com.fentavio.peltedor.ShareType
import com.fentavio.peltedor.StoryGroupAnimation
import com.fentavio.peltedor.StoryGroupListOrientation
import com.fentavio.peltedor.StoryGroupType
import com.fentavio.peltedor.StoryType
import com.fentavio.peltedor.data.AdData
import com.fentavio.peltedor.data.CardTextPosition
import com.fentavio.peltedor.data.ConditionItem
import com.fentavio.peltedor.data.ConditionType
import com.fentavio.peltedor.data.CtaType
import com.fentavio.peltedor.data.EnergizedStyle
import com.fentavio.peltedor.data.PinIcon
import com.fentavio.peltedor.data.Position
import com.fentavio.peltedor.data.ProductGroup
import com.fentavio.peltedor.data.ProductItem
import com.fentavio.peltedor.data.ProductLayer
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.data.StoryGroupSponsoredData
import com.fentavio.peltedor.data.StoryGroupStyle
import com.fentavio.peltedor.data.PeltedorAnimationScheme
import com.fentavio.peltedor.data.PeltedorColor
import com.fentavio.peltedor.data.PeltedorCondition
import com.fentavio.peltedor.data.PeltedorData
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.PeltedorItemMedia
import com.fentavio.peltedor.data.PeltedorLayer
import com.fentavio.peltedor.data.PeltedorLayerItem
import com.fentavio.peltedor.data.PeltedorNudgeSettings
import com.fentavio.peltedor.data.PeltedorStyle
import com.fentavio.peltedor.data.TextAnimation
import com.fentavio.peltedor.data.UserData
import com.fentavio.peltedor.data.UserDataSerializer
import com.fentavio.peltedor.data.ProductInformation
import com.fentavio.peltedor.util.font.FontStyle
import com.fentavio.peltedor.util.font.FontStyleSerializer
import java.util.Locale
import java.util.UUID
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

/**
 * kind is fixed at construction and checked again on every call, so one instance always describes,
 * reads and writes the same model type; every value outside 0 to 9, negatives included, falls to
 * the product-group case.
 */
class PeltedorDataSerializer(val kind: Int) : KSerializer<Any?> {
    /**
     * This is a getter, so the when runs on each access; kind 8 builds a new descriptor every time
     * rather than returning a stored constant.
     */
    override val descriptor: SerialDescriptor
        get() = when (kind) {
            0 -> PeltedorStyle.DESCRIPTOR
            1 -> PeltedorColor.DESCRIPTOR
            2 -> PeltedorData.DESCRIPTOR
            3 -> EnergizedStyle.DESCRIPTOR
            4 -> StoryGroupItem.DESCRIPTOR
            5 -> PeltedorItem.DESCRIPTOR
            6 -> PeltedorItemMedia.DESCRIPTOR
            7 -> PeltedorCondition.DESCRIPTOR
            8 -> QualifierKeys.buildDescriptor("PeltedorLayerItem", arrayOf(), ItemFunction.buildSerialDescriptor)
            9 -> ProductLayer.DESCRIPTOR
            else -> ProductGroup.DESCRIPTOR
        }

    /**
     * Returns Any? so one method can serve every kind, and callers cast the result to the type
     * their kind produces. Branches that read a tree call decodeJsonElement once and then look
     * keys up in any order, which is why they depend on the JSON format.
     */
    override fun deserialize(decoder: Decoder): Any? {
        return when (kind) {
            0 -> {
                // The style is read as a key lookup over a tree, not field by field in order, so
                // any other decoder fails here at once.
                if (decoder !is JsonDecoder) {
                    throw Exception("PeltedorStyle Deserialize Exception: No JsonDecoder found")
                }

                // If JsonValues.getJsonObject yields null for this element, the whole style is
                // null. Otherwise every field is optional: a key that is absent, or that
                // getJsonPrimitive, getJsonObject or getJsonArray rejects, leaves the field null.
                // Color keys go through PeltedorColor.SERIALIZER and keep only the Int color.
                // Border color arrays become ArrayLists in array order, and sgTextFont falls back
                // to a default FontStyle() instead of null.
                return JsonValues.getJsonObject(decoder.decodeJsonElement())?.let { jsonObject ->
                    PeltedorStyle(
                        dWidth = jsonObject["d_w"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                        dHeight = jsonObject["d_h"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                        pWidth = jsonObject["p_w"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                        pHeight = jsonObject["p_h"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                        bSize = jsonObject["b_s"]?.let(JsonValues::getJsonPrimitive)?.intOrNull,
                        bOrientation = jsonObject["b_o"]?.let(JsonValues::getJsonPrimitive)?.let { element ->
                            decoder.json.decodeFromJsonElement(
                                StoryGroupListOrientation.StoryGroupListOrientationDeserializer,
                                element
                            )
                        },
                        bItemHorizontalSpace = jsonObject["b_sg_h_space"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                        bItemVerticalSpace = jsonObject["b_sg_v_space"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                        bBackground = jsonObject["b_bg"]?.let(JsonValues::getJsonPrimitive)?.let { element ->
                            decoder.json.decodeFromJsonElement(
                                PeltedorColor.SERIALIZER,
                                element
                            ) as PeltedorColor
                        }?.color,
                        bMarginTop = jsonObject["b_m_t"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                        bMarginBottom = jsonObject["b_m_b"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                        bMarginStart = jsonObject["b_m_s"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                        bMarginEnd = jsonObject["b_m_e"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                        energized = jsonObject["energized"]?.let(JsonValues::getJsonObject)?.let {
                            // Decode EnergizedStyle
                            decoder.json.decodeFromJsonElement(EnergizedStyle.SERIALIZER,
                                it
                            ) as EnergizedStyle?
                        },

                        sgCircleWidth = jsonObject["sg_c_w"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                        sgCircleHeight = jsonObject["sg_c_h"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                        sgCircleBackground = jsonObject["sg_c_bg"]?.let(JsonValues::getJsonPrimitive)?.let { element ->
                            decoder.json.decodeFromJsonElement(
                                PeltedorColor.SERIALIZER,
                                element
                            ) as PeltedorColor
                        }?.color,
                        sgBorderRadius = jsonObject["sg_b_r"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                        sgBorderThickness = jsonObject["sg_b_t"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                        sgBorderSpace = jsonObject["sg_b_s"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                        sgTextSpace = jsonObject["sg_t_space"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                        sgTextVisible = jsonObject["sg_t_visible"]?.let(JsonValues::getJsonPrimitive)?.booleanOrNull,
                        sgTextFont = jsonObject["sg_t_f"]?.let(JsonValues::getJsonObject)?.let {
                            // Decode FontStyle
                            decoder.json.decodeFromJsonElement(FontStyleSerializer,
                                it
                            ) as FontStyle?
                        } ?: FontStyle(),
                        sgTextSize = jsonObject["sg_t_s"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                        sgTextLineCount = jsonObject["sg_t_lc"]?.let(JsonValues::getJsonPrimitive)?.intOrNull,
                        sgTextAnimation = jsonObject["sg_t_a"]?.let(JsonValues::getJsonPrimitive)?.let { element ->
                            decoder.json.decodeFromJsonElement(
                                TextAnimation.SERIALIZER,
                                element
                            )
                        },
                        sgBorderUnseenColors = jsonObject["sg_border_unseen"]?.let(JsonValues::getJsonArray)?.map { color ->
                            (decoder.json.decodeFromJsonElement(
                                PeltedorColor.SERIALIZER,
                                color
                            ) as PeltedorColor).color
                        }?.let { ArrayList(it) },
                        sgBorderSeenColors = jsonObject["sg_border_seen"]?.let(JsonValues::getJsonArray)?.map { color ->
                            (decoder.json.decodeFromJsonElement(
                                PeltedorColor.SERIALIZER,
                                color
                            ) as PeltedorColor).color
                        }?.let { ArrayList(it) },
                        sgTextUnseenColor = jsonObject["sg_text_unseen"]?.let(JsonValues::getJsonPrimitive)?.let {
                            (decoder.json.decodeFromJsonElement(PeltedorColor.SERIALIZER, it) as PeltedorColor).color
                        },
                        sgTextSeenColor = jsonObject["sg_text_seen"]?.let(JsonValues::getJsonPrimitive)?.let {
                            (decoder.json.decodeFromJsonElement(PeltedorColor.SERIALIZER, it) as PeltedorColor).color
                        },
                        pinVisible = jsonObject["pin_visible"]?.let(JsonValues::getJsonPrimitive)?.booleanOrNull,
                        pinIcon = jsonObject["pin_i"]?.let(JsonValues::getJsonPrimitive)?.let {
                            // The pin icon is decoded by its own serializer from the primitive, so
                            // the set of accepted values is defined in PinIcon, not here.
                            decoder.json.decodeFromJsonElement(PinIcon.SERIALIZER, it)
                        },
                        pinBackground = jsonObject["pin_bg"]?.let(JsonValues::getJsonPrimitive)?.let {
                            (decoder.json.decodeFromJsonElement(PeltedorColor.SERIALIZER, it) as PeltedorColor).color
                        },
                        pinIconColor = jsonObject["pin_i_c"]?.let(JsonValues::getJsonPrimitive)?.let {
                            (decoder.json.decodeFromJsonElement(PeltedorColor.SERIALIZER, it) as PeltedorColor).color
                        },
                        pinSize = jsonObject["pin_s"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                        pinRadius = jsonObject["pin_r"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                        pinPosition = jsonObject["pin_p"]?.let(JsonValues::getJsonPrimitive)?.let {
                            // pin_p and badge_p both go through Position.SERIALIZER, so the two
                            // keys accept the same values.
                            decoder.json.decodeFromJsonElement(Position.SERIALIZER, it)
                        },
                        badgeTitleSize = jsonObject["badge_t_s"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                        badgePosition = jsonObject["badge_p"]?.let(JsonValues::getJsonPrimitive)?.let {
                            decoder.json.decodeFromJsonElement(Position.SERIALIZER, it)
                        },
                        animation = jsonObject["animation"]?.let(JsonValues::getJsonPrimitive)?.booleanOrNull?.let {
                            // A boolean flag is mapped onto the enum: true gives BorderRotation
                            // and false gives Disabled. A missing or non-boolean value leaves
                            // animation null, because booleanOrNull returns null and the let is
                            // skipped.
                            if (it) {
                                StoryGroupAnimation.BorderRotation
                            } else {
                                StoryGroupAnimation.Disabled
                            }
                        },
                        progressBackground = jsonObject["progress_bg"]?.let(JsonValues::getJsonPrimitive)?.let {
                            (decoder.json.decodeFromJsonElement(PeltedorColor.SERIALIZER, it) as PeltedorColor).color
                        },
                        progressFill = jsonObject["progress_fill"]?.let(JsonValues::getJsonPrimitive)?.let {
                            (decoder.json.decodeFromJsonElement(PeltedorColor.SERIALIZER, it) as PeltedorColor).color
                        },

                        storyTitleVisible = jsonObject["story_title_visible"]?.let(JsonValues::getJsonPrimitive)?.booleanOrNull,
                        storyCoverVisible = jsonObject["story_cover_visible"]?.let(JsonValues::getJsonPrimitive)?.booleanOrNull,
                        storyCloseVisible = jsonObject["story_close_visible"]?.let(JsonValues::getJsonPrimitive)?.booleanOrNull,
                        sHSVisible = jsonObject["s_h_s_visible"]?.let(JsonValues::getJsonPrimitive)?.booleanOrNull,
                    )
                }
            }

            1 -> {
                // The color arrives as one string. Color.parseColor accepts #RRGGBB and #AARRGGBB
                // and throws IllegalArgumentException for anything else, and that exception leaves
                // this method uncaught. Example: "#ff000000" gives opaque black, the same text
                // serialize writes for Color.BLACK.
                val colorHex = decoder.decodeString()
                PeltedorColor(Color.parseColor(colorHex))
            }

            2 -> {
                // Top-level data needs the JSON tree because the raw object is kept in the result
                // as well as being decoded.
                if (decoder !is JsonDecoder) {
                    throw Exception("No JsonDecoder found")
                }
                // Unlike the style branch, a missing object here fails the whole decode instead of
                // returning null.
                val jsonObject = JsonValues.getJsonObject(decoder.decodeJsonElement())
                    ?: throw Exception("No jsonObject found")

                // Keys are positions in the original story_groups array, so a caller can tell
                // which group failed even though failed groups are left out of the list.
                val conversionErrors = mutableMapOf<Int, Exception>()
                // Example: three groups where the second throws give a list of two items and an
                // error map of {1: exception}; the indexes refer to the input array, not to the
                // filtered list. A story_groups value that is missing or not an array throws
                // instead, and an empty array gives an empty list.
                val storyGroupList = jsonObject["story_groups"]?.let(JsonValues::getJsonArray)?.mapIndexedNotNull { index, element ->
                    try {
                        decoder.json.decodeFromJsonElement(
                            StoryGroupItem.SERIALIZER,
                            element
                        ) as StoryGroupItem?
                    } catch (e: Exception) {
                        // Each failure is printed and stored instead of rethrown, so one bad group
                        // does not stop the others from decoding.
                        e.printStackTrace()
                        conversionErrors[index] = e
                        null
                    }
                } ?: throw Exception("No Story Group")

                // style, ad, user and nudge_settings are optional. Each is decoded only when its
                // key holds an object and stays null otherwise, and errors from those nested
                // serializers are not caught here.
                val style = jsonObject["style"]?.let(JsonValues::getJsonObject)?.let {
                    decoder.json.decodeFromJsonElement(
                        PeltedorStyle.SERIALIZER,
                        it
                    ) as PeltedorStyle?
                }
                val ad = jsonObject["ad"]?.let(JsonValues::getJsonObject)?.let {
                    // Decode AdData
                    decoder.json.decodeFromJsonElement(AdDataSerializer,
                        it
                    ) as AdData?
                }
                val user = jsonObject["user"]?.let(JsonValues::getJsonObject)?.let {
                    decoder.json.decodeFromJsonElement(UserDataSerializer, it) as UserData?
                }
                val nudgeSettings = jsonObject["nudge_settings"]?.let(JsonValues::getJsonObject)?.let {
                    decoder.json.decodeFromJsonElement(NudgeSettingsSerializer, it) as PeltedorNudgeSettings?
                }

                // The error map is passed as null when no group failed, so callers test for null
                // rather than for emptiness. The undecoded jsonObject is passed along with the
                // decoded fields.
                return PeltedorData(
                    storyGroupList,
                    ad,
                    user,
                    if (conversionErrors.isEmpty()) { null } else { conversionErrors },
                    style,
                    nudgeSettings,
                    jsonObject
                )
            }

            // Returns null when the element is not an object. All five values are optional and
            // passed by position, so their order has to match EnergizedStyle's constructor.
            3 -> {
                if (decoder !is JsonDecoder) {
                    throw Exception("EnergizedStyle Deserialize Exception: No JsonDecoder found")
                }
                // The inner return leaves deserialize directly with the built style. The outer
                // return only takes effect when there is no object, in which case the let is
                // skipped and the result is null.
                return JsonValues.getJsonObject(decoder.decodeJsonElement())
                    ?.let { jsonObject ->
                        return EnergizedStyle(
                            jsonObject["t_w"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                            jsonObject["t_h"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                            jsonObject["t_r"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull,
                            jsonObject["sg_c_t_p"]?.let(JsonValues::getJsonPrimitive)?.let {
                                decoder.json.decodeFromJsonElement(
                                    CardTextPosition.SERIALIZER,
                                    it
                                )
                            },
                            jsonObject["sg_c_visible"]?.let(JsonValues::getJsonPrimitive)?.booleanOrNull
                        )
                    }
            }

            4 -> {
                if (decoder !is JsonDecoder) {
                    throw Exception(
                        "PeltedorGroupItem Deserialize Exception: No JsonDecoder found"
                    )
                }
                // A story group needs an object; the required keys checked below throw with the
                // same message prefix.
                val jsonObject = JsonValues.getJsonObject(decoder.decodeJsonElement()) ?: throw Exception(
                    "PeltedorGroupItem Deserialize Exception: No jsonObject found"
                )

                // An absent type falls back to StoryGroupType.Default. A value that is present but
                // unknown is left to StoryGroupTypeDeserializer to handle.
                val type =
                    jsonObject["type"]?.let(JsonValues::getJsonPrimitive)?.let {
                        decoder.json.decodeFromJsonElement(
                            StoryGroupType.StoryGroupTypeDeserializer, it
                        )
                    } ?: StoryGroupType.Default
                // group_id must parse as an Int and is kept as its decimal text, so 42 becomes
                // "42". A non-numeric or out-of-range value throws just as a missing one does.
                val groupId = jsonObject["group_id"]?.let(JsonValues::getJsonPrimitive)?.intOrNull?.toString()
                    ?: throw Exception(
                        "PeltedorGroupItem Deserialize Exception: No group_id found"
                    )
                // title is required. contentOrNull is null for JSON null, so an explicit null
                // title throws as well.
                val title = jsonObject["title"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull
                    ?: throw Exception(
                        "PeltedorGroupItem Deserialize Exception: No title found"
                    )

                val iconImageUrl =
                    jsonObject["icon_image_url"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull
                val iconVideoUrl =
                    jsonObject["icon_video_url"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull
                val iconThumbnailUrl =
                    jsonObject["icon_thumbnail_url"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull

                // At least one media URL must have text, or the group is rejected. A
                // whitespace-only thumbnail URL counts as missing, while whitespace-only image or
                // video URLs count as present, because different checks are used.
                if (iconImageUrl.isNullOrEmpty() && iconVideoUrl.isNullOrEmpty() && iconThumbnailUrl.isNullOrBlank()) {
                    throw Exception(
                        "PeltedorGroupItem Deserialize Exception: No media url found"
                    )
                }

                // stories must be an array, and an empty array is accepted. Each element is cast
                // to a non-null PeltedorItem, and any decode error or null result propagates out
                // of this method and fails the group.
                val stories = jsonObject["stories"]?.let(JsonValues::getJsonArray)?.mapIndexed { i, it ->
                    val story = decoder.json.decodeFromJsonElement(
                        PeltedorItem.SERIALIZER, it
                    ) as PeltedorItem
                    // Each story is given its position in the array, so the index survives even if
                    // the list is later reordered.
                    story.index = i
                    story
                }?.toMutableList() ?: throw Exception(
                    "PeltedorListGroupItem Deserialize Exception: No stories found"
                )
                // pinned is false unless the key holds a boolean true.
                val pinned = jsonObject["pinned"]?.let(JsonValues::getJsonPrimitive)?.booleanOrNull ?: false
                // end_date is parsed with the shared date format and stored as epoch milliseconds
                // from the resulting Date. A missing value, or a parse that yields null, leaves
                // expireAt null.
                val expireAt = jsonObject["end_date"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull
                    ?.let { CoinPropertyUtils.getDateFormat().parse(it)?.time }

                // Each thematic icon entry keeps its key. A value with no string content falls
                // back to iconImageUrl, which may itself be null. A missing thematic_icons object
                // gives null, not an empty map.
                val thematicIcons =
                    jsonObject["thematic_icons"]?.let(JsonValues::getJsonObject)?.map { pair ->
                        Pair(
                            pair.key,
                            JsonValues.getJsonPrimitive(pair.value)?.contentOrNull ?: iconImageUrl
                        )
                    }?.toMap()

                // The group style is optional and decoded only from an object value.
                val style = jsonObject["style"]?.let(JsonValues::getJsonObject)?.let {
                    decoder.json.decodeFromJsonElement(
                        StoryGroupStyleSerializer, it
                    ) as StoryGroupStyle?
                }

                val groupName = jsonObject["name"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull
                // nudge defaults to false, so groups without the key are never marked for nudging.
                val nudge = jsonObject["nudge"]?.let(JsonValues::getJsonPrimitive)?.booleanOrNull ?: false

                // Product entries are grouped by their "i" value, keeping first-seen order
                val products = jsonObject["products"]?.let(JsonValues::getJsonObject)?.let { productsObject ->
                    val productsByGroupId = LinkedHashMap<String, MutableList<ProductInformation>>()
                    // Entries are walked in the object's iteration order, which fixes the order of
                    // groups and of items within each group.
                    for ((productGroupIdKey, value) in productsObject) {
                        // Values that are not objects are skipped silently, as are entries without
                        // an i value on the next line.
                        val productTag = value as? JsonObject ?: continue

                        val productGroupId = productTag["i"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull ?: continue
                        val productId = productTag["pid"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull
                        val productGroupProductId = productTag["pgid"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull
                        // s is read as an Int and kept as text, so 7 becomes "7". A non-integer
                        // value leaves storyId null rather than failing.
                        val storyId = productTag["s"]?.let(JsonValues::getJsonPrimitive)?.intOrNull?.toString()

                        // The entry's own key in products comes first, followed by pid, pgid and s
                        // as given, and any of those three may be null.
                        val productInformation =
                            ProductInformation(productGroupIdKey, productId, productGroupProductId, storyId)
                        // add returns true when the list exists, so put runs only for an unseen
                        // group. Example: a:{i:g1}, b:{i:g2}, c:{i:g1} give [[a, c], [b]], with g1
                        // first because it was seen first.
                        productsByGroupId[productGroupId]?.add(productInformation)
                            ?: productsByGroupId.put(productGroupId, mutableListOf(productInformation))
                    }
                    // Only the grouped lists are returned, and the i values used as keys are
                    // dropped. An empty products object gives an empty list, while a missing one
                    // gives null.
                    productsByGroupId.values.toList()
                }

                // Sponsored data is optional and handed to its own serializer when present as an
                // object.
                val sponsored = jsonObject["sponsored"]?.let(JsonValues::getJsonObject)?.let { decoder.json.decodeFromJsonElement(
                    StoryGroupSponsoredDataSerializer, it
                ) as StoryGroupSponsoredData? }

                // Elements whose primitive content is null are dropped. Numbers and booleans keep
                // their text form, so [1, "x", null] gives ["1", "x"].
                val userFields = jsonObject["user_fields"]?.let(JsonValues::getJsonArray)?.mapNotNull {
                    JsonValues.getJsonPrimitive(it)?.contentOrNull
                }?.let { ArrayList(it) }

                // Impression, like and share counts default to 0 when missing or not a Long, so
                // the group always carries numeric totals.
                val impressionCount = jsonObject["impression_c"]?.let(JsonValues::getJsonPrimitive)?.longOrNull ?: 0L

                val likeCount = jsonObject["like_c"]?.let(JsonValues::getJsonPrimitive)?.longOrNull ?: 0L

                val shareCount = jsonObject["share_c"]?.let(JsonValues::getJsonPrimitive)?.longOrNull ?: 0L

                // The arguments are positional, so their order must follow StoryGroupItem's
                // constructor. stories is copied into a new ArrayList.
                StoryGroupItem(groupId, title, iconImageUrl, iconVideoUrl, iconThumbnailUrl, ArrayList(stories), type, pinned, expireAt, thematicIcons, style, groupName, nudge, userFields, sponsored, products, impressionCount, likeCount, shareCount)
            }

            5 -> {
                if (decoder !is JsonDecoder) {
                    throw Exception("No JsonDecoder found")
                }
                // jsonObject throws IllegalArgumentException when the element is not an object, so
                // this branch does not use the nullable helper the other branches use.
                val jsonObject = decoder.decodeJsonElement().jsonObject
                // story_id is the only required key; every other story field has a default or may
                // be null.
                val storyId = jsonObject["story_id"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull ?: throw Exception("No story_id found")
                val expireAt = jsonObject["end_date"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull?.let { CoinPropertyUtils.getDateFormat().parse(it)?.time }
                // conditions is an array of arrays. Inner elements that are not arrays are
                // skipped, and each element of an inner array is decoded with
                // ConditionItemSerializer, which keeps the nesting as a list of lists.
                val conditions = jsonObject["conditions"]?.let(JsonValues::getJsonArray)?.mapNotNull { dataArray ->
                    JsonValues.getJsonArray(dataArray)?.map { data ->
                        decoder.json.decodeFromJsonElement(ConditionItemSerializer, data)
                    }
                }
                val previewUrl = jsonObject["preview_url"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull
                // A missing title becomes an empty string rather than null.
                val title = jsonObject["title"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull ?: ""
                // groupId is read from the name key, media from alt_text and url from
                // thumbnail_url; renaming these locals does not change the keys read.
                val groupId = jsonObject["name"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull
                val media = jsonObject["alt_text"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull
                val url = jsonObject["thumbnail_url"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull
                val video = jsonObject["video_url"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull
                val image = jsonObject["image_url"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull
                // Sharing defaults to ShareType.Disabled when the key is absent.
                val share = jsonObject["share"]?.let(JsonValues::getJsonPrimitive)?.let {
                    decoder.json.decodeFromJsonElement(
                        ShareType.ShareTypeDeserializer, it
                    )
                } ?: ShareType.Disabled
                // duration defaults to 7000 when missing or not a Long.
                val duration = jsonObject["duration"]?.let(JsonValues::getJsonPrimitive)?.longOrNull ?: 7000L
                // An absent type makes the story an image story.
                val type = jsonObject["type"]?.let(JsonValues::getJsonPrimitive)?.let {
                    decoder.json.decodeFromJsonElement(
                        StoryType.StoryTypeDeserializer, it
                    )
                } ?: StoryType.Image

                // The raw story object is passed as the last argument, after the decoded fields.
                return PeltedorItem(
                    storyId,
                    title,
                    groupId,
                    media,
                    url,
                    video,
                    image,
                    share,
                    duration,
                    type,
                    expireAt,
                    conditions,
                    previewUrl,
                    jsonObject,
                )
            }

            6 -> {
                if (decoder !is JsonDecoder) {
                    throw Exception("No JsonDecoder found")
                }
                // Story media requires an object, and then a layers array inside a media object.
                val jsonObject = JsonValues.getJsonObject(decoder.decodeJsonElement())
                    ?: throw Exception("No jsonObject found")

                // Each layer is decoded with PeltedorLayerItem.SERIALIZER. Null results, such as
                // layers of an unknown type, are dropped by mapNotNull, but a missing media or
                // layers key throws.
                return PeltedorItemMedia(
                    layers = jsonObject["media"]?.let(JsonValues::getJsonObject)?.get("layers")
                        ?.let(JsonValues::getJsonArray)?.mapNotNull {
                            decoder.json.decodeFromJsonElement(
                                PeltedorLayerItem.SERIALIZER,
                                it
                            ) as PeltedorLayerItem?
                        }?.let { ArrayList(it) } ?: throw Exception("No layers found"))
            }

            7 -> {
                if (decoder !is JsonDecoder) {
                    throw Exception("No JsonDecoder found")
                }
                // A condition needs both the integer payload p and the type t. Either one missing
                // throws, with a message naming which.
                val jsonObject = JsonValues.getJsonObject(decoder.decodeJsonElement())
                    ?: throw Exception("No jsonObject found")

                val condition = jsonObject["p"]?.let(JsonValues::getJsonPrimitive)?.intOrNull
                    ?: throw Exception("No condition payload found")

                val conditionType =
                    jsonObject["t"]?.let(JsonValues::getJsonPrimitive)?.let {
                        decoder.json.decodeFromJsonElement(
                            ConditionType.SERIALIZER,
                            it
                        )
                    }
                        ?: throw Exception("No condition type found")

                // The condition is built empty and then filled, so type and payload are assigned
                // only after both have been read and checked.
                val peltedorCondition = PeltedorCondition()
                peltedorCondition.type = conditionType
                peltedorCondition.payload = condition
                return peltedorCondition
            }

            8 -> {
                if (decoder !is JsonDecoder) {
                    // Unlike the other JSON branches, a layer item quietly yields null for a
                    // non-JSON decoder instead of throwing.
                    return null
                }
                // A non-object element makes the let below skip, so the result is null.
                val jsonObject = JsonValues.getJsonObject(decoder.decodeJsonElement())

                return jsonObject?.let {
                    // A layer without a type is treated as "image". A missing uid is replaced by a
                    // random upper-case UUID, so such a layer gets a different id on each decode.
                    val type: String = it["type"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull ?: "image"
                    val id: String = it["uid"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull
                        ?: UUID.randomUUID().toString().uppercase(Locale.ENGLISH)
                    // Position defaults to 0,0 and size to 100 by 100 when the keys are missing or
                    // not floats.
                    val x: Float = it["x"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull ?: 0f
                    val y: Float = it["y"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull ?: 0f
                    val width: Float = it["w"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull ?: 100f
                    val height: Float = it["h"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull ?: 100f

                    // Center coordinates have no default and stay null when absent.
                    val centerX = it["c_x"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull
                    val centerY = it["c_y"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull

                    val rotation: Float = it["rotation"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull ?: 0f

                    // jsonObject and it refer to the same object here, so animation is read from
                    // the layer itself and decoded only when it is an object.
                    val animations =
                        jsonObject["animation"]?.let(JsonValues::getJsonObject)?.let { json ->
                            decoder.json.decodeFromJsonElement(
                                IncludedLayoutBinding, json
                            ) as PeltedorAnimationScheme?
                        }

                    val payload = it["custom_payload"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull

                    // The type string picks the serializer for the layer's content, and image_cta
                    // reuses the image serializer. Any type not listed gives null, which drops the
                    // whole layer item below.
                    val layerItem = when (type) {
                        "text" -> decoder.json.decodeFromJsonElement(
                            PeltedorTextLayerSerializer, it
                        )

                        "emoji" -> decoder.json.decodeFromJsonElement(
                            PeltedorEmojiLayerSerializer, it
                        )

                        "image" -> decoder.json.decodeFromJsonElement(
                            PeltedorImageLayerSerializer, it
                        )

                        "poll" -> decoder.json.decodeFromJsonElement(
                            PeltedorPollLayerSerializer, it
                        )

                        "rating" -> decoder.json.decodeFromJsonElement(
                            PeltedorRatingLayerSerializer, it
                        )

                        "quiz" -> decoder.json.decodeFromJsonElement(
                            PeltedorQuizLayerSerializer, it
                        )

                        "image_quiz" -> decoder.json.decodeFromJsonElement(
                            PeltedorImageQuizLayerSerializer, it
                        )

                        "product_card" -> decoder.json.decodeFromJsonElement(
                            PeltedorProductCardLayerSerializer, it
                        )

                        "product_catalog" -> decoder.json.decodeFromJsonElement(
                            PeltedorProductListLayerSerializer, it
                        )

                        "product_tag" -> decoder.json.decodeFromJsonElement(
                            PeltedorProductTagLayerSerializer, it
                        )

                        "image_cta" -> decoder.json.decodeFromJsonElement(
                            PeltedorImageLayerSerializer, it
                        )

                        "comment" -> decoder.json.decodeFromJsonElement(
                            PeltedorCommentLayerSerializer, it
                        )

                        "countdown" -> decoder.json.decodeFromJsonElement(
                            PeltedorCountdownLayerSerializer, it
                        )

                        "swipe" -> decoder.json.decodeFromJsonElement(
                            PeltedorSwipeActionLayerSerializer, it
                        )

                        "button" -> decoder.json.decodeFromJsonElement(
                            ButtonActionLayerSerializer, it
                        )

                        "promo_code" -> decoder.json.decodeFromJsonElement(
                            PeltedorPromoCodeLayerSerializer, it
                        )

                        "video" -> decoder.json.decodeFromJsonElement(
                            PeltedorVideoLayerSerializer.instance, it
                        )

                        "ad" -> decoder.json.decodeFromJsonElement(
                            PeltedorAdLayerSerializer, it
                        )

                        else -> null
                    }

                    if (layerItem == null) {
                        null
                    } else {
                        // The product group is decoded from the whole layer object, not from a
                        // nested key, so group-level keys such as products and cta_t sit beside
                        // the layer's own keys.
                        val productGroup =
                            decoder.json.decodeFromJsonElement(ProductGroup.SERIALIZER, jsonObject) as ProductGroup?

                        val startTime =
                            try {
                                // Times are given in seconds and stored as whole milliseconds, so
                                // 1.5 becomes 1500; toLong drops the fraction. Any exception while
                                // reading yields null instead of failing the layer.
                                it["start_time"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull?.times(1000)?.toLong()
                            } catch (e: Exception) {
                                null
                            }
                        val endTime =
                            try {
                                it["end_time"]?.let(JsonValues::getJsonPrimitive)?.floatOrNull?.times(1000)?.toLong()
                            } catch (e: Exception) {
                                null
                            }

                        // The arguments are positional, so their order must match
                        // PeltedorLayerItem's constructor; id comes after rotation, not first.
                        PeltedorLayerItem(
                            type,
                            x,
                            y,
                            width,
                            height,
                            centerX,
                            centerY,
                            rotation,
                            id,
                            layerItem,
                            productGroup,
                            startTime,
                            endTime,
                            animations,
                            payload,
                        )
                    }
                }
            }

            9 -> {
                // A product layer travels as a plain list of ProductInformation, so this branch
                // works with any decoder, not only JSON.
                val productLayerKeys = decoder.decodeSerializableValue(kotlinx.serialization.builtins.ListSerializer(ProductInformationSerializer))
                // Each key maps to an empty list, and LinkedHashMap keeps the list's order.
                // Because serialize writes only the keys, product items are never restored by this
                // round trip.
                return ProductLayer(
                    products = LinkedHashMap(productLayerKeys.associateWith { emptyList<com.fentavio.peltedor.data.managers.product.STRProductItem>() })
                )
            }

            else -> {
                if (decoder !is JsonDecoder) {
                    throw Exception(
                        "PeltedorProductLayer Deserialize Exception: No JsonDecoder found"
                    )
                }
                // Product groups need an object; its keys configure the button, snack bar,
                // checkout and wishlist texts and colors.
                val jsonObject = JsonValues.getJsonObject(decoder.decodeJsonElement()) ?: throw Exception(
                    "PeltedorProductLayer Deserialize Exception: No jsonObject found"
                )
                // The products array is decoded as a ProductLayer; a missing array or a non-array
                // value leaves products null.
                val products: ProductLayer? =
                    jsonObject["products"]?.let(JsonValues::getJsonArray)?.let { jsonArry ->
                        decoder.json.decodeFromJsonElement(
                            ProductLayer.SERIALIZER, jsonArry
                        ) as ProductLayer?
                    }
                val productMap = products?.products
                // A group with no products is dropped by returning null, before any of the display
                // settings are read.
                if (productMap.isNullOrEmpty()) {
                    return null
                }
                // The call-to-action type defaults to CtaType.Sheet when absent.
                val btnType =
                    jsonObject["cta_t"]?.let(JsonValues::getJsonPrimitive)?.let {
                        decoder.json.decodeFromJsonElement(
                            CtaType.SERIALIZER, it
                        ) as CtaType?
                    }
                        ?: CtaType.Sheet
                // Each text below has a fixed English fallback that is used when its key is
                // missing or not a string.
                val btnText = jsonObject["p_b_text"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull ?: "Add to Cart"
                // Missing button, snack bar and back colors default to black or white, each set as
                // a pair so text stays readable against its background.
                val btnBgColor =
                    jsonObject["p_b_bg_color"]?.let(JsonValues::getJsonPrimitive)?.let {
                        decoder.json.decodeFromJsonElement(
                            PeltedorColor.SERIALIZER, it
                        ) as PeltedorColor?
                    } ?: PeltedorColor(
                        Color.BLACK
                    )
                val btnTextColor =
                    jsonObject["p_b_text_color"]?.let(JsonValues::getJsonPrimitive)?.let {
                        decoder.json.decodeFromJsonElement(
                            PeltedorColor.SERIALIZER,
                            it
                        ) as PeltedorColor?
                    } ?: PeltedorColor(
                        Color.WHITE
                    )
                // The icon, quantity, description, strike and price visibility flags all default
                // to true.
                val btnIconVisibility = jsonObject["p_b_icon_v"]?.let(JsonValues::getJsonPrimitive)?.booleanOrNull ?: true
                val btnIcon = jsonObject["p_b_icon"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull ?: "bag"
                val quantityVisibility = jsonObject["p_q_v"]?.let(JsonValues::getJsonPrimitive)?.booleanOrNull ?: true
                val descriptionVisibility = jsonObject["p_d_v"]?.let(JsonValues::getJsonPrimitive)?.booleanOrNull ?: true
                val strikeVisibility = jsonObject["p_sp_v"]?.let(JsonValues::getJsonPrimitive)?.booleanOrNull ?: true
                val priceVisibility = jsonObject["p_p_v"]?.let(JsonValues::getJsonPrimitive)?.booleanOrNull ?: true
                // maxItemCount defaults to 4 when missing or not an Int.
                val maxItemCount = jsonObject["max_v"]?.let(JsonValues::getJsonPrimitive)?.intOrNull ?: 4
                val descriptionTitle = jsonObject["p_d_title"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull ?: "description"
                val snackBarCartText = jsonObject["s_b_cart_text"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull ?: "Go to Cart"
                val snackBackText = jsonObject["s_b_back_text"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull ?: "Continue with Stories"
                val snackBarMessage = jsonObject["s_message"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull ?: "Added to your Cart successfully"
                val snackBarIconVisible = jsonObject["s_icon_v"]?.let(JsonValues::getJsonPrimitive)?.booleanOrNull ?: true
                val snackBarCartBackgroundColor =
                    jsonObject["s_b_cart_bg_color"]?.let(JsonValues::getJsonPrimitive)?.let {
                        decoder.json.decodeFromJsonElement(
                            PeltedorColor.SERIALIZER, it
                        ) as PeltedorColor?
                    } ?: PeltedorColor(
                        Color.BLACK
                    )
                val snackBarCartTextColor =
                    jsonObject["s_b_cart_text_color"]?.let(JsonValues::getJsonPrimitive)?.let {
                        decoder.json.decodeFromJsonElement(
                            PeltedorColor.SERIALIZER, it
                        ) as PeltedorColor?
                    } ?: PeltedorColor(
                        Color.WHITE
                    )
                val snackBarCartIconVisible = jsonObject["s_b_cart_icon_v"]?.let(JsonValues::getJsonPrimitive)?.booleanOrNull ?: true
                val snackBarIcon = jsonObject["s_b_cart_icon"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull ?: "bag"
                val snackBarBackTextColor =
                    jsonObject["s_b_back_text_color"]?.let(JsonValues::getJsonPrimitive)?.let {
                        decoder.json.decodeFromJsonElement(
                            PeltedorColor.SERIALIZER, it
                        ) as PeltedorColor?
                    } ?: PeltedorColor(
                        Color.BLACK
                    )
                val snackBarBackBackgroundColor =
                    jsonObject["s_b_back_bg_color"]?.let(JsonValues::getJsonPrimitive)?.let {
                        decoder.json.decodeFromJsonElement(
                            PeltedorColor.SERIALIZER, it
                        ) as PeltedorColor?
                    } ?: PeltedorColor(
                        Color.WHITE
                    )

                val checkoutButtonText = jsonObject["checkout_b_text"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull ?: "Go to Checkout"
                val totalsText = jsonObject["t_text"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull ?: "Total"

                // The wishlist is hidden unless w_v is true; its two message texts and its icon
                // still get defaults.
                val wishlistVisible = jsonObject["w_v"]?.let(JsonValues::getJsonPrimitive)?.booleanOrNull ?: false
                val wishlistAddedText = jsonObject["w_a_m"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull ?: "Added to your wishlist successfully"
                val wishlistRemovedText = jsonObject["w_r_m"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull ?: "Removed from your wishlist successfully"
                val wishlistIcon = jsonObject["w_i"]?.let(JsonValues::getJsonPrimitive)?.contentOrNull ?: "heart"

                // The map is cast without a check to the constructor's key and value types. All
                // remaining arguments are positional, so their order must follow ProductGroup's
                // constructor.
                return ProductGroup(
                    productMap as LinkedHashMap<ProductItem, List<com.fentavio.peltedor.data.managers.product.STRProductItem>>,
                    btnType,
                    btnText,
                    btnBgColor,
                    btnTextColor,
                    btnIconVisibility,
                    btnIcon,
                    quantityVisibility,
                    descriptionVisibility,
                    strikeVisibility,
                    priceVisibility,
                    maxItemCount,
                    descriptionTitle,
                    snackBarCartText,
                    snackBackText,
                    snackBarMessage,
                    snackBarIconVisible,
                    snackBarCartBackgroundColor,
                    snackBarCartTextColor,
                    snackBarCartIconVisible,
                    snackBarIcon,
                    snackBarBackTextColor,
                    snackBarBackBackgroundColor,
                    checkoutButtonText,
                    totalsText,
                    wishlistVisible,
                    wishlistRemovedText,
                    wishlistAddedText,
                    wishlistIcon,
                )
            }
        }

    }

    /**
     * Encoding mirrors deserialize for the color and product-layer kinds; the other kinds write
     * nothing.
     */
    override fun serialize(encoder: Encoder, value: Any?) {
        when (kind) {
            1 -> {
                // The Int color is written as eight lower-case hex digits, alpha first. %x prints
                // the unsigned form, so Color.BLACK (0xFF000000) becomes "#ff000000", which
                // parseColor in branch 1 reads back.
                val hashKey: Int = (value as PeltedorColor).color
                encoder.encodeString(String.format(Locale.ENGLISH, "#%08x", hashKey))
            }

            9 -> {
                val productLayer: ProductLayer = value as ProductLayer

                val serializer = kotlinx.serialization.builtins.ListSerializer(ProductInformationSerializer)
                // Only the map's keys are written, in map order, and a null products map is
                // written as an empty list, which branch 9 decodes to an empty layer.
                encoder.encodeSerializableValue(serializer, productLayer.products?.keys?.toList() ?: emptyList())
            }

            else -> {
            }
        }
    }
}
