package app.onboarding2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.earn.pool.SafetyModel

/**
 * R8's merged list adapter at the earn pool's safety score (SafetyScoreView, kind 1): one row per
 * check of the pool, its text with a dot coloured by its type (GOOD green, WARNING orange, any
 * other red). [compact] drops the dots.
 */
class OnboardingAdapter(
    private val kind: Int,
    private val items: List<SafetyModel>,
    private val compact: Boolean,
) : RecyclerView.Adapter<OnboardingAdapter.Row>() {

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_safety_check_type)
        val text: TextView = view.findViewById(R.id.tv_safety_check_text)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = kind

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.item_safety_check, parent, false))

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: Row, position: Int) {
        val check = items[position]
        holder.text.text = check.text
        holder.icon.visibility = if (compact) View.GONE else View.VISIBLE
        holder.icon.setImageResource(
            when (check.type.uppercase()) {
                "GOOD" -> R.drawable.ic_circle_alert_green_18
                "WARNING" -> R.drawable.ic_circle_alert_orange_18
                else -> R.drawable.ic_circle_alert_red_18
            }
        )
    }
}
