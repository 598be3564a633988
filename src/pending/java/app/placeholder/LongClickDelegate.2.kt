// The rest of LongClickDelegate (app/placeholder/LongClickDelegate.kt): kind 2 (coin list row menu),
// 3 (coin filter chip), 4 (converter row) and the CSV/zip file row, whose owners are not in the build.
// Each goes back into onLongClick's when (kind) once its owner compiles, then this file is deleted.
package app.placeholder

import app.coinlist.CoinItemViewHolder
import app.coins.menu.AnchorMenuListener
import app.connection.PrependCurrencyTransaction
import app.converter.CoinViewHolder
import app.favorites.KeyboardUtils
import app.filters.coins.FilterViewHolder
import app.ui.converter.ConverterMenuItemListener
import app.util.ToastUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.converter.ConverterFragment
import com.fenmetix.crypto.home.old_home.coin_list.fragment.BaseCoinsFragment
import com.fenmetix.crypto.home.old_home.coin_list.model.CoinItem
import com.fenmetix.crypto.home.old_home.filters.model.HomeCoinFilterModel
import com.fenmetix.crypto.portfolio.connection.csv_zip_connection.CsvZipConnectionFragment
import android.widget.PopupMenu
import androidx.appcompat.widget.AppCompatRadioButton
import android.widget.PopupMenu
import androidx.appcompat.widget.AppCompatRadioButton

            /**
             * Kind 2 opens the coins popup menu anchored on the pressed view, with a listener
             * built from the host fragment and that coin.
             */
            2 -> {
                val itemViewHolder = owner as CoinItemViewHolder
                val coinItem = itemViewHolder.boundItem as CoinItem
                val fragment = itemViewHolder.longClickHandler

                val coin = coinItem.coin
                val context = view.context

                val target = fragment.host
                // The fragment's host must be a BaseCoinsFragment, otherwise this cast throws.
                val baseCoinsFragment = target as BaseCoinsFragment

                val listener = AnchorMenuListener(baseCoinsFragment, coin, view, 1)
                val popup = ToastUtils.createPopupMenu(context, view, R.menu.coins_popup_menu, listener)

                popup.setGravity(8388613)

                val menu = popup.menu
                val coinFavoriteItem = menu.getItem(0)

                // The first menu item's title is chosen on each press from whether the favorites
                // set contains this coin.
                val title = if (KeyboardUtils.favoriteCoins.contains(coin))
                    R.string.ii_remove_from_favorites
                else R.string.i_add_to_favorites
                coinFavoriteItem.setTitle(title)

                popup.show()
                return true
            }

            /**
             * Kind 3 passes the root radio button and the filter model's type to the holder's
             * long-click callback.
             */
            3 -> {
                val holder = owner as FilterViewHolder
                val button = holder.binding.root as AppCompatRadioButton
                holder.longClickListener
                    .invoke(button, (holder.filterItem as HomeCoinFilterModel).filterType)
                return true
            }

            4 -> {
                val holder = owner as CoinViewHolder
                val callback = holder.adapter.callback
                // The adapter position is captured at press time and handed to the menu listener,
                // which runs later.
                val position = holder.absoluteAdapterPosition

                val fragment = callback.fragment as ConverterFragment
                // Only offer deletion while more than two currencies are listed.
                if (fragment.adapter.getItemCount() > 2) {
                    // The menu gets one item titled from R.string.delete, and its click goes to
                    // ConverterMenuItemListener with the captured position.
                    val popupMenu = PopupMenu(fragment.hostActivity, view)
                    popupMenu.getMenu().add(fragment.getString(R.string.delete))
                    popupMenu.setOnMenuItemClickListener(
                        ConverterMenuItemListener(fragment, position)
                    )
                    popupMenu.show()
                }
                // The long click is consumed even when no menu is shown.
                return true
            }

            else -> {
                // Any other kind treats the owner as the CSV/zip connection fragment. It shows
                // that fragment's file menu with a kind 7 PrependCurrencyTransaction bound to the
                // fragment and the view.
                val fragment = owner as CsvZipConnectionFragment

                val popup = ToastUtils.createPopupMenu(fragment.context, view, R.menu.menu_dropbox_file,
                    PrependCurrencyTransaction(
                        7, fragment,
                        view,
                    ))
                // The popup gets the same gravity value that kind 2 uses.
                popup.setGravity(8388613)
                popup.show()
                return true
            }
