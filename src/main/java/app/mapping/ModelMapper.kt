package app.mapping

import app.coins.dto.ConnectionPortfolioDto
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio

/**
 * The model mapper (R8-merged with camera, font, time and task helpers). Only its connection-portfolio mapping is in
 * the build; its other members and interfaces need classes not in the tree and wait in ModelMapper.2.kt (src/pending).
 */
open class ModelMapper() {

    companion object {
        @JvmStatic
        fun toConnectionPortfolio(dto: ConnectionPortfolioDto): ConnectionPortfolio {
            val id = dto.id
            val name = dto.name
            val image = dto.image
            val category = dto.category
            // -1 marks a missing type.
            val intValue = dto.type ?: -1
            val connectionFields = dto.connectionFields ?: emptyList()
            val description = dto.description
            val shortDescription = dto.shortDescription
            val booleanValue = dto.isQRSupported ?: false
            val booleanValue2 = dto.apiSyncFullHistory ?: false
            val booleanValue3 = dto.multipleAccounts ?: false
            val tutorial = dto.tutorial ?: emptyMap()
            val connectionTypes = dto.connectionTypes ?: emptyList()
            // A missing average time defaults to 1000.
            val averageTime = dto.averageTime ?: 1000L
            val packageData = dto.packageData
            val chainWalletTypes = dto.chainWalletTypes ?: emptyMap()
            val additionalData = dto.additionalData
            val sound = dto.sound
            val referralLink = dto.referralLink
            val comingSoon = dto.comingSoon ?: false
            val comingSoonLink = dto.comingSoonLink
            val oauthUrl = dto.oauthUrl
            return ConnectionPortfolio(id, name, category, image, intValue, connectionFields, description, shortDescription, booleanValue, booleanValue2, booleanValue3, tutorial, connectionTypes, averageTime, packageData, chainWalletTypes, additionalData, sound, referralLink, comingSoon, comingSoonLink, oauthUrl)
        }
    }
}
