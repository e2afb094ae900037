/*
 * Maps a support link's label and value unchanged and turns its type text into a LinkType.
 */
package app.factory

import app.card.model.LinkModel
import app.card.model.LinkType
import app.mapper.Mapper
import com.evvemex.sdk.giftcard.entity.SupportLinkEntity
import javax.inject.Inject

class LinkMapper @Inject constructor() : Mapper<SupportLinkEntity, LinkModel> {
    override fun map(entity: SupportLinkEntity): LinkModel {
        val linkModel = LinkModel(
            entity.label,
            entity.value,
            toLinkType(entity.type)
        )
        return linkModel
    }

    /**
     * Matching is exact and case-sensitive, so "Web" or "e-mail" becomes Other.
     */
    fun toLinkType(type: String) = when (type) {
        "web" -> LinkType.Web
        "email" -> LinkType.Email
        "phone" -> LinkType.Phone
        else -> LinkType.Other
    }
}
