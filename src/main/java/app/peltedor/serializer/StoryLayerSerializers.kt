package app.peltedor.serializer

import com.fentavio.peltedor.data.AdData
import com.fentavio.peltedor.data.CountDownLayer
import com.fentavio.peltedor.data.PeltedorAdLayer
import com.fentavio.peltedor.data.PeltedorAnimationScheme
import com.fentavio.peltedor.data.PeltedorCommentLayer
import com.fentavio.peltedor.data.PeltedorCondition
import com.fentavio.peltedor.data.PeltedorEmojiLayer
import com.fentavio.peltedor.data.PeltedorImageQuizLayer
import com.fentavio.peltedor.data.PeltedorPromoCodeLayer
import com.fentavio.peltedor.data.PeltedorQuizLayer
import com.fentavio.peltedor.data.PeltedorRatingLayer
import com.fentavio.peltedor.data.PeltedorTextLayer
import com.fentavio.peltedor.data.ProductInformation
import com.fentavio.peltedor.data.StoryGroupStyle2
import kotlinx.serialization.KSerializer

// The serializers PeltedorDataSerializer names for the layer kinds,
// ad slots, conditions, products and group styles.
// Each reads its model's keys (plugin-made from the model, unknown keys ignored by the story Json).

internal object PeltedorTextLayerSerializer : KSerializer<PeltedorTextLayer> by PeltedorTextLayer.serializer()
internal object PeltedorEmojiLayerSerializer : KSerializer<PeltedorEmojiLayer> by PeltedorEmojiLayer.serializer()
internal object PeltedorQuizLayerSerializer : KSerializer<PeltedorQuizLayer> by PeltedorQuizLayer.serializer()
internal object PeltedorCommentLayerSerializer : KSerializer<PeltedorCommentLayer> by PeltedorCommentLayer.serializer()
internal object PeltedorAdLayerSerializer : KSerializer<PeltedorAdLayer> by PeltedorAdLayer.serializer()
internal object PeltedorRatingLayerSerializer : KSerializer<PeltedorRatingLayer> by PeltedorRatingLayer.serializer()
internal object PeltedorImageQuizLayerSerializer : KSerializer<PeltedorImageQuizLayer> by PeltedorImageQuizLayer.serializer()
internal object PeltedorCountdownLayerSerializer : KSerializer<CountDownLayer> by CountDownLayer.serializer()
internal object PeltedorPromoCodeLayerSerializer : KSerializer<PeltedorPromoCodeLayer> by PeltedorPromoCodeLayer.serializer()

/** The ad slots of the story bar ("ad"). */
internal object AdDataSerializer : KSerializer<AdData> by AdData.serializer()

/** One show-condition of a story: PeltedorDataSerializer kind 7. */
@Suppress("UNCHECKED_CAST")
internal val ConditionItemSerializer: KSerializer<PeltedorCondition> = PeltedorCondition.SERIALIZER as KSerializer<PeltedorCondition>

/** A product key of a layer's product list. */
internal val ProductInformationSerializer: KSerializer<ProductInformation> = ProductInformation.serializer()

/** A group's own style ("style" of a story group). */
internal val StoryGroupStyleSerializer: KSerializer<StoryGroupStyle2> = StoryGroupStyle2.serializer()

/** A layer's entry animation ("animation"); the callers name its serializer IncludedLayoutBinding. */
internal object IncludedLayoutBinding : KSerializer<PeltedorAnimationScheme> by PeltedorAnimationScheme.serializer()

/** What fills an image layer: a colour, a gradient or an image. */
enum class ImageSourceType { Color, Gradient, ImageUrl }
