package limits

import account.limits.AccountLimitsModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import util.ThemeUtils

/**
 * The plan cards of the limits screen: each plan's name, whether it is the user's, and its limits against what is used;
 * a plan that is not the user's offers its upgrade (onAction), the user's plan past its limits offers managing portfolios.
 */
class AccountLimitsAdapter(
    private val onAction: (AccountLimitsModel) -> Unit,
    private val onManagePortfolios: () -> Unit
) : RecyclerView.Adapter<AccountLimitsAdapter.Holder>() {

    val items = mutableListOf<AccountLimitsModel>()

    fun submitList(list: List<AccountLimitsModel>?) {
        items.clear()
        items.addAll(list.orEmpty())
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_account_limits, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(items[position])

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        private val type: TextView = view.findViewById(R.id.tv_account_limits_type)
        private val current: View = view.findViewById(R.id.tv_account_limits_current)
        private val fields: ViewGroup = view.findViewById(R.id.container_account_limits_fields)
        private val action: TextView = view.findViewById(R.id.btn_account_limit_action)
        private val managePortfolios: View = view.findViewById(R.id.btn_account_limit_manage_portfolios)

        fun bind(model: AccountLimitsModel) {
            val context = itemView.context
            type.text = model.type?.replaceFirstChar { it.uppercase() }
            current.visibility = if (model.isCurrent) View.VISIBLE else View.GONE
            fields.removeAllViews()
            model.fields.forEach { field ->
                val row = LayoutInflater.from(context).inflate(R.layout.item_account_limit_field, fields, false) as TextView
                row.text = if (field.showUnlimited) context.getString(R.string.label_account_limit_unlimited, field.title, field.spanText)
                else context.getString(R.string.label_account_limit_used, field.title, field.spanText, field.valueText)
                row.setTextColor(ThemeUtils.getColorFromAttr(context, field.spanColorAttr))
                fields.addView(row)
            }
            action.text = context.getString(R.string.action_account_limit_upgrade, model.actionText.replaceFirstChar { it.uppercase() })
            action.visibility = if (model.showButton) View.VISIBLE else View.GONE
            action.setOnClickListener { onAction(model) }
            managePortfolios.visibility = if (model.showManagePortfolios) View.VISIBLE else View.GONE
            managePortfolios.setOnClickListener { onManagePortfolios() }
        }
    }
}
