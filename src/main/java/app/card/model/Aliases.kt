package app.card.model

typealias CardModel = CardModel2

typealias PagingModel<T> = PagedList<T>
