package app.story

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentavio.peltedor.StoryGroup
import com.fentavio.peltedor.config.styling.group.StoryGroupView
import com.fenmetix.crypto.R
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.play.core.appupdate.b_2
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
        LayoutInflater.from(context).inflate(R.layout.switch_layout, this)
        // A missing view fails here at construction rather than later when the group is populated.
        val ivPeltedorImage = b_2.r<ShapeableImageView>(this, R.id.ivPeltedorImage)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(
                R.id.ivPeltedorImage
            )}")
        val layoutPeltedor = b_2.r<ConstraintLayout>(this, R.id.layoutPeltedor)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(
                R.id.layoutPeltedor
            )}")
        binding = SwitchLayoutBinding(this, ivPeltedorImage, layoutPeltedor)
    }

    /**
     * A null group loads a null icon URL and falls back to the unseen background.
     */
    override fun populateView(group: StoryGroup?) {
        ImageLoader.loadCenterCrop(group?.iconUrl, binding.ivPeltedorImage)
        binding.layoutPeltedor.setBackgroundResource(
            when (group?.seen ?: false) {
                true -> R.drawable.selector_story_item_seen
                else -> R.drawable.selector_story_item
            }
        )
    }
}
