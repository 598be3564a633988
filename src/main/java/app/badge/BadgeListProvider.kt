package app.badge

import com.fentavio.peltedor.data.StoryGroupItem

// stories_sdk (session 36, written from its caller, MultiClickListener's last kind: a story bar cell's tap): the
// story bar's list of groups as its cells show them (a null is a loading cell). The bar's adapter is one.
internal interface BadgeListProvider {
    fun groupItems(): List<StoryGroupItem?>
}
