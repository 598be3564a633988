package csvadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import csvimport.CsvImportFileModel

/**
 * Written from its callers (portfolio.edit.csv.CsvAdapterInitializer and CsvListUpdater, portfolio_insights_tx_goals
 * session 23): the CSV portfolio's imported files, each row its name and, when it could not be read, why (else
 * "uploading" while it goes up). A row's tap goes to [onInfo]; a long press removes the file from the list
 * ([onRemove]), which is then saved without it.
 */
class CsvFileAdapter(
    private val onInfo: (CsvImportFileModel) -> Unit,
    private val onRemove: (CsvImportFileModel) -> Unit,
) : RecyclerView.Adapter<CsvFileAdapter.Holder>() {

    val items = ArrayList<CsvImportFileModel>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(android.R.id.text1)
        val status: TextView = view.findViewById(android.R.id.text2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = java.io.File(item.filePath).name.ifEmpty { item.id }
        holder.status.text = when {
            item.loading -> "…"
            item.errorMessage != null -> item.errorMessage
            else -> ""
        }
        holder.itemView.setOnClickListener { onInfo(item) }
        holder.itemView.setOnLongClickListener { onRemove(item); true }
    }
}
