/*
 * Declares PagingModel as another name for PagedList, with the same type argument.
 */
package app.card.model

typealias PagingModel<T> = PagedList<T>
