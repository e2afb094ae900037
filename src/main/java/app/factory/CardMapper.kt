/*
 * Builds a CardModel from a card, the configuration and the program details, copying ids and font
 * colour and composing a card art URL.
 */
package app.factory

import app.card.model.CardModel
import com.evvemex.sdk.giftcard.entity.CardEntity
import com.evvemex.sdk.giftcard.entity.ConfigEntity
import com.evvemex.sdk.giftcard.entity.ProgramDetailsEntity
import javax.inject.Inject

class CardMapper @Inject constructor() {
    private fun buildCardArtUrl(
        baseURL: String?,
        companyId: String?,
        mdesId: String?,
    ): String? {
        // All three parts must be non-blank or the URL is null. No separator is added after the
        // base, so base "B/", company "12" and config "7" give "B/12-7.png".
        return if (!baseURL.isNullOrBlank() && !companyId.isNullOrBlank() && !mdesId.isNullOrBlank()) {
            "$baseURL$companyId-$mdesId" + ".png"
        } else {
            null
        }
    }

    fun mapCard(
        cardEntity: CardEntity,
        configEntity: ConfigEntity,
        programDetailsEntity: ProgramDetailsEntity
    ): CardModel {
        return CardModel(
            id = cardEntity.externalAccountId,
            cid = cardEntity.companyId,
            mcid = cardEntity.mdesConfigId,
            processor = cardEntity.processor,
            imageUrl = buildCardArtUrl(
                configEntity.cardArtBaseUrl,
                cardEntity.companyId,
                cardEntity.mdesConfigId
            ),
            cardTextFontColor = programDetailsEntity.cardTextFontColor
        )
    }
}
