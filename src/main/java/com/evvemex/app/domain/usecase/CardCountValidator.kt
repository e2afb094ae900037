/*
 * Rejects a card list holding zero or one cards by throwing
 * ShowHideCardUseCase.MinimumCardsException, and otherwise returns Unit.
 */
package com.evvemex.app.domain.usecase

import com.evvemex.sdk.giftcard.entity.CardEntity

internal object CardCountValidator : (List<CardEntity>) -> Unit {

    override fun invoke(value: List<CardEntity>) {
        if (value.size <= 1) throw ShowHideCardUseCase.MinimumCardsException()
    }
}
