package functions

import app.tracking.PeltedorEventType
import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.data.PeltedorLayerItem
import kotlinx.serialization.json.JsonObject

// The layer handlers' types, as StoryLayerView declares its handlers (peltedor.view.VerticalFeedRecyclerView
// hands them to the current story's StoryLayerView).

/** A reaction on one of a story's layers: its event, layer, component, data and the answer to give the layer. */
internal typealias UserReactionHandler = (PeltedorEventType, PeltedorLayerItem?, StoryComponent?, JsonObject?, Function1<*, *>?) -> Unit

/** A story's product layer asks for its products: the product group and the product ids. */
internal typealias StorylyCartCallback = (Int, Array<String>) -> Unit

/** A story's product layer changes a wishlist entry: the layer, the product and the answer. */
internal typealias StorylyWishlistCallback = (Any?, Any?, Any?) -> Unit
