package app.badge

import com.fentavio.peltedor.data.StoryGroupItem

// The story bar's list of groups as its cells show them (a null is a loading cell); MultiClickListener's last
// kind reads it on a bar cell's tap. The bar's adapter is one.
internal interface BadgeListProvider {
    fun groupItems(): List<StoryGroupItem?>
}
