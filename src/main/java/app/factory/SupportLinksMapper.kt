/*
 * Builds a SupportModel from the program's support links and the given eaid, mapping each link
 * through LinkMapper.
 */
package app.factory

import app.card.model.SupportModel
import com.evvemex.sdk.giftcard.entity.SupportLinksEntity
import javax.inject.Inject

class SupportLinksMapper @Inject constructor(private val linkMapper: LinkMapper) {
    fun mapSupportLinks(supportLinksEntity: SupportLinksEntity, eaid: String): SupportModel {
        // Links with an empty value are dropped before mapping, but a blank value such as " " is
        // kept.
        val links = supportLinksEntity.supportLinks.filter { it.value.isNotEmpty() }
        return SupportModel(linkMapper.mapAll(links), eaid)
    }
}
