package cta

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.holdings.CoinLinkModel

/**
 * The rows of the coin's links sheet (written from its caller, FenteNorHandler: the links and a
 * handler a tapped row's link goes to): one row per link, its name.
 */
class CtaType(
    private val links: List<CoinLinkModel>,
    private val onClick: (Any?) -> Unit,
) : RecyclerView.Adapter<CtaType.LinkHolder>() {

    class LinkHolder(val text: AppCompatTextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkHolder {
        val text = AppCompatTextView(parent.context)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        text.setPadding(0, 24, 0, 24)
        return LinkHolder(text)
    }

    override fun onBindViewHolder(holder: LinkHolder, position: Int) {
        val link = links[position]
        holder.text.text = link.name
        holder.text.setOnClickListener { onClick(link) }
    }

    override fun getItemCount(): Int = links.size
}
