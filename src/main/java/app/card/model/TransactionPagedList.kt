/*
 * A paged list of transactions tied to one external account id.
 */
package app.card.model

class TransactionPagedList(
    private val externalAccountId: String,
    items: List<TransactionModel> = emptyList(),
    more: Boolean = true
) : PagedList<TransactionModel>(items, more)
