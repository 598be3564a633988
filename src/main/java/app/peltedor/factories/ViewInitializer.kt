package app.peltedor.factories

import app.peltedor.ui2.PeltedorHeaderContainer
import app.peltedor.ui2.StoryViewHolder
import com.fentavio.peltedor.util.ui.STRCardView

// stories_sdk (session 33): written from its caller (the first commit's StoryViewHolder, kind 21): the story
// header's avatar card, rounded by the header's avatar corner radius, with no shadow.
internal class ViewInitializer(
    private val kind: Int,
    private val holder: StoryViewHolder,
    private val header: PeltedorHeaderContainer,
) : () -> Any? {
    override fun invoke(): Any? = STRCardView(holder.binding.root.context).apply {
        radius = header.avatarCornerRadius.toFloat()
        cardElevation = 0f
    }
}
