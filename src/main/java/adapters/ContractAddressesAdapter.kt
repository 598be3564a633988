/*
 * Binds the ListAdapter's current list into rows showing a contract's name and address. Each
 * submitted list is diffed against the previous one by Diff, which takes the address as a row's
 * identity and equality as unchanged contents.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.models.ContractAddress
import com.fenmetix.crypto.portfolio.R

/** Rows of the contract addresses sheet: the contract's name and its address. */
class ContractAddressesAdapter : ListAdapter<ContractAddress, ContractAddressesAdapter.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.label_contract_name)
        val address: TextView = view.findViewById(R.id.label_contract_address)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_contract_address, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val contract = getItem(position)
        holder.name.text = contract.name
        holder.address.text = contract.address
    }

    private object Diff : DiffUtil.ItemCallback<ContractAddress>() {
        /**
         * Two entries with the same address count as the same row, so a contract renamed at an
         * unchanged address is redrawn in place rather than removed and inserted.
         */
        override fun areItemsTheSame(old: ContractAddress, new: ContractAddress) = old.address == new.address
        /**
         * Uses ContractAddress.equals; if that compares only identity, every new list rebinds
         * every row.
         */
        override fun areContentsTheSame(old: ContractAddress, new: ContractAddress) = old == new
    }
}
