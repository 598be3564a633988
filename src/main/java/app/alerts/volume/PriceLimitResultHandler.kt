/*
 * Applies values delivered to CreatePriceLimitAlertFragment, with the action number fixed at
 * construction choosing how the untyped value is cast and used. Action 0 returns the saved
 * AlertModel to the calling activity and closes it, 1 toggles the loading overlay, and 2 stores
 * the chosen frequency. Action 3 fills the whole form from an edit model, 4 shows the selected
 * exchange pair with its icons, and any other action shows the value as a toast. Each branch casts
 * value to a single type, so a handler must only receive values of its action's type.
 */
package app.alerts.volume

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.alerts.create.CreateOrEditAlertViewModel
import app.analytics.CoinIconResolver
import app.analytics.getFragmentDpToPixels
import app.image.ImageLoader
import app.ui.ToastUtils
import app.ui.binding.CoinPriceAlertBinding
import app.ui.binding.StatsBinding
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreatePriceLimitAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.models.UserSettings
import app.analytics.setMargins
import java.math.BigDecimal

public class PriceLimitResultHandler(
    
    
    
    
    val fragment: CreatePriceLimitAlertFragment,
    
    
    val action: Int
) : Function1<Any?, Unit> {
    public operator override fun invoke(value: Any?) {
        when (action) {
            0 -> { var fragment = fragment
                val alertModel: AlertModel? = value as AlertModel?
                val intent = Intent()
                intent.putExtra(
                    "extra_create_edit_alert_model",
                    alertModel
                ) 
                // -1 is Activity.RESULT_OK. A null AlertModel is still put under the same extra
                // key, as a null value.
                fragment.requireActivity().setResult(-1, intent)
                fragment.requireActivity().finish()
            }

            1 -> { var fragment = fragment
                val isLoading: Boolean = value as Boolean
                val binding = fragment.binding as CoinPriceAlertBinding
                binding.loadingAlertPriceLimit.visibility = if (isLoading) View.VISIBLE else View.GONE
            }

            2 -> { var fragment = fragment
                val frequencyType: AlertFrequencyType = value as AlertFrequencyType
                // Only the view model's alert model changes here; the frequency view is not
                // redrawn.
                fragment.viewModel().createOrEditAlertModel.frequencyType = frequencyType
            }

            3 -> { var fragment = fragment
                val alertModel: CreateOrEditAlertModel = value as CreateOrEditAlertModel
                fragment.updateAlertDisplay(alertModel.isPercentChange, alertModel)
                val binding = fragment.binding as CoinPriceAlertBinding
                val notes: String? = alertModel.notes
                binding.notesInput.setText(notes)
                val formattedValue: String = fragment.viewModel().formatAlertValue(alertModel)
                binding.priceSelection.setCurrentFormattedValue(formattedValue)
                val formatCurrency: String
                // Percent alerts format their amount with a null currency, while price alerts use
                // the model's own currency, so the same field shows either a bare amount or a
                // currency value.
                if (alertModel.isPercentChange) {
                    fragment.viewModel()
                    val percentChangeAmount: Double = alertModel.percentChangeAmount
                    formatCurrency =
                        CreateOrEditAlertViewModel.formatCurrency(percentChangeAmount, null)
                } else {
                    fragment.viewModel()
                    val priceChangeValue: Double = alertModel.priceChangeValue
                    formatCurrency =
                        CreateOrEditAlertViewModel.formatCurrency(
                            priceChangeValue,
                            alertModel.currency
                        )
                }
                binding.priceSelection.value = formatCurrency
                binding.frequencySelection.currentFrequency = alertModel.frequencyType
                // The delete button is offered only when editing; a model with creation set hides
                // it.
                binding.btnDeleteAlertPriceLimit.visibility = if (alertModel.creation) View.GONE else View.VISIBLE
                fragment.refreshLayout()
                // The top margin in dp depends on the mode: 24 for percent change and 49 for
                // price. getFragmentDpToPixels converts it to pixels before only the top margin is
                // set.
                val i: Int = if (alertModel.isPercentChange) 24 else 49
                val componentsAlertPriceLimit: View = binding.componentsAlertPriceLimit
                componentsAlertPriceLimit.setMargins(top = fragment.getFragmentDpToPixels(i))
                // refreshValue runs last, after both the formatted value and value have been set
                // on the view.
                binding.priceSelection.refreshValue()
            }

            4 -> { var fragment = fragment
                val priveLia: PriveLia = value as PriveLia
                val binding = fragment.binding as CoinPriceAlertBinding
                val statsCurrencyBinding: StatsBinding = binding.statsBinding
                // The pair label is coin over target currency, e.g. coin ETH and toCurrency USD
                // give "ETH/USD". The exchange name goes in parentheses on the second text.
                val format: String = String.format("%s/%s", priveLia.coin, priveLia.toCurrency)
                statsCurrencyBinding.textOne.setText(format)
                val format2: String = String.format("(%s)", priveLia.exchangeName)
                statsCurrencyBinding.textTwo.setText(format2)
                val coinIconUrl: String? = priveLia.coinIconUrl
                val imageView: AppCompatImageView = statsCurrencyBinding.iconOne
                val smallIcon =
                    CoinIconResolver.createSmall(fragment.context, priveLia.coin)
                // A generated small icon for the coin is passed along with the URL, so the view
                // has a drawable tied to the coin symbol as well as the remote image.
                ImageLoader.loadImage(coinIconUrl, imageView, smallIcon)
                // The second icon's source, in order: the pair's own icon URL, then the
                // user-settings currency model's icon for toCurrency, then the generated small
                // icon set directly without loading.
                if (priveLia.toCurrencyIconUrl != null) {
                    val toCurrencyIconUrl: String? = priveLia.toCurrencyIconUrl
                    val imageView2: AppCompatImageView = statsCurrencyBinding.iconTwo
                    val smallIcon2 =
                        CoinIconResolver.createSmall(fragment.context, priveLia.toCurrency)
                    ImageLoader.loadImage(toCurrencyIconUrl, imageView2, smallIcon2)
                } else {
                    val currencyModel =
                        UserSettings.get().getCurrencyModel(priveLia.toCurrency)
                    if (currencyModel != null) {
                        val icon = currencyModel.icon
                        val imageView3: AppCompatImageView = statsCurrencyBinding.iconTwo
                        val smallIcon3 =
                            CoinIconResolver.createSmall(
                                fragment.context,
                                priveLia.toCurrency
                            )
                        ImageLoader.loadImage(icon, imageView3, smallIcon3)
                    } else {
                        statsCurrencyBinding.iconTwo.setImageDrawable(
                            CoinIconResolver.createSmall(
                                fragment.context,
                                priveLia.toCurrency
                            )
                        )
                    }
                }
            }

            else -> { var fragment = fragment
                // Every action outside 0 to 4 expects a String message.
                val message: String = value as String
                ToastUtils.showToast(fragment.requireContext(), message)
            }
        }
    }
}
