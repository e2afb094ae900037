/*
 * States of the card-visibility list load; only Success carries the loaded card items.
 */
package com.evvemex.app.viewmodel

import app.card.model.CardItem

sealed interface CardVisibilityState {
    object Idle: CardVisibilityState
    object Loading: CardVisibilityState
    data class Success(val cardVisibilityStates: List<CardItem>): CardVisibilityState
    object Error: CardVisibilityState
}
