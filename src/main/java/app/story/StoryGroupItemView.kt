package app.story

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentavio.peltedor.StoryGroup
import com.fentavio.peltedor.config.styling.group.StoryGroupView
import com.fenmetix.crypto.R
import com.google.android.material.imageview.ShapeableImageView
import androidx.viewbinding.ViewBindings
import app.ui.binding.SwitchLayoutBinding
import app.image.ImageLoader

/**
 * Built in code with only a Context, so the constructor does not take the usual AttributeSet
 * parameters.
 */
@Suppress("ViewConstructor")
class StoryGroupItemView(context: Context) : StoryGroupView(context) {
    val binding: SwitchLayoutBinding

    init {
        // Inflates into this view as the parent, so the looked-up views below are its children.
        LayoutInflater.from(context).inflate(R.layout.story_group_item, this)
        // A missing view fails here at construction rather than later when the group is populated.
        val ivPeltedorImage = ViewBindings.findChildViewById<ShapeableImageView>(this, R.id.ivPeltedorImage)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(
                R.id.ivPeltedorImage
            )}")
        val layoutPeltedor = ViewBindings.findChildViewById<ConstraintLayout>(this, R.id.layoutPeltedor)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(
                R.id.layoutPeltedor
            )}")
        // SwitchLayoutBinding is R8's merge of several bindings: this one keeps the image as its
        // secondary view and the ring layout as its tertiary one.
        binding = SwitchLayoutBinding(this, ivPeltedorImage, layoutPeltedor, ITEM_VARIANT)
    }

    /**
     * A null group loads a null icon URL and falls back to the unseen background.
     */
    override fun populateView(group: StoryGroup?) {
        ImageLoader.loadCenterCrop(group?.iconUrl, binding.secondaryView as ShapeableImageView)
        (binding.tertiaryView as ConstraintLayout).setBackgroundResource(
            when (group?.seen ?: false) {
                true -> R.drawable.selector_story_item_seen
                else -> R.drawable.selector_story_item
            }
        )
    }

    private companion object {
        /** The merged binding's variant number for this view (not one of the inflate/bind variants). */
        const val ITEM_VARIANT = 40
    }
}
