/*
 * Observable property delegate that passes each new value to the controller's group recycler view.
 * The list constructor sets up group-list updates, and the null constructor sets up cart updates.
 * The update runs in afterChange, after a value has been stored.
 */
package app.peltedor.ui4

import com.fentavio.peltedor.StoryGroupType
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.data.managers.product.STRCart
import java.util.ArrayList
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// (R8's i0_2 is the story group, StoryGroupItem; its g the group type.)
internal class GroupsObserver :
  ObservableProperty<Any?> {
  private val kind: Int
  private val host: StoryGroupListController

  constructor(value: ArrayList<StoryGroupItem>, host: StoryGroupListController) : super(value) {
    kind = 0
    this.host = host
  }

  constructor(host: StoryGroupListController) : super(null) {
    kind = 1
    this.host = host
  }

  @Suppress("UNCHECKED_CAST")
  override fun afterChange(
    property: KProperty<*>,
    oldValue: Any?,
    newValue: Any?,
  ) {
    when (kind) {
      0 -> {
        val widget = host
        // Groups of type Redirect never reach the recycler, so three groups with one Redirect give
        // two items.
        widget.groupRecyclerView
          .peltedorGroupItems =
          (newValue as List<StoryGroupItem>)
            .filter { item -> item.type !=
                StoryGroupType.Redirect }
            .toMutableList()
      }
      else -> {
        // The nullable cast lets a null cart pass straight through.
        host.groupRecyclerView.cart = newValue as STRCart?
      }
    }
  }
}
