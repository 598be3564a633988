package app.converter

import analytics.model.FieldDTO
import analytics.model.FieldType
import analytics.model.ItemsListItem
import app.coins.dto.CoinModel2
import app.holders.CurrencySettings
import app.mapper.Converter
import app.mapper.ModelMapper
import com.fenmetix.crypto.portfolio_analytics.models.model.FieldModel
import com.fenmetix.crypto.portfolio_analytics.models.model.ItemsListItemModel

/**
 * The "items-list" component's rows (TypeConverter), as app.delegate.TaggedDelegate.toItemsListItem and
 * app.adapter2.ObjectAdapter.toFieldModel (both pending) map them: the first field fills the row's left texts,
 * the second its right texts, and every field is kept
 * for the row's field sheet (an address is copied and opened, a price coloured).
 */
class ItemsListMapper(currencySettings: CurrencySettings) : Converter {
    private val formatter = ModelMapper(currencySettings, 0)

    override fun map(source: CoinModel2): Any {
        val dto = source as ItemsListItem
        val left = dto.fields.getOrNull(0)?.let(::mapField)
        val right = dto.fields.getOrNull(1)?.let(::mapField)
        return ItemsListItemModel(
            indexText = dto.index.toString(),
            icon = left?.icon,
            title = left?.formattedSubValue ?: left?.formattedValue.orEmpty(),
            subtitle = if (left?.formattedSubValue != null) left.formattedValue else null,
            value = right?.value.orEmpty(),
            applyValueColor = right?.applyValueColor ?: false,
            formattedValue = right?.formattedValue.orEmpty(),
            fields = dto.fields.map(::mapField)
        )
    }

    /** The sub value, when sent, is shown in place of the value, and the value moves to second place. */
    private fun mapField(dto: FieldDTO): FieldModel {
        val (colored, formatted) = formatter.toFieldModel(dto.value, dto.type)
        val shown = dto.subValue?.let { formatter.toFieldModel(it, dto.type).second } ?: formatted
        val isAddress = dto.type == FieldType.Address
        return FieldModel(dto.title, dto.icon, dto.value, shown, if (dto.subValue != null) formatted else null, colored, isAddress, isAddress)
    }
}
