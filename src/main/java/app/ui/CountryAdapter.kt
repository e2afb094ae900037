package app.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import com.evvemex.app.R
import java.util.Locale

/**
 * Adapter for country items. Filtering is disabled.
 */
class CountryAdapter(
    context: Context,
) : ArrayAdapter<CountryItem>(context, R.layout.spinner_item_country) {

    /**
     * No-op filter: performs no filtering.
     */
    private val noOpFilter = object : Filter() {
        /**
         * Returns empty results; no actual filtering is performed.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Empty results: count is zero and values are null.
            return FilterResults()
        }

        // Nothing is published, so typed text never narrows or replaces the list.
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // no-op
        }
    }

    override fun getFilter(): Filter = noOpFilter

    /**
     * Shows the item's value; if it is blank, falls back to the uppercase key.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast assumes the row layout's root is a TextView.
        val view = super.getView(position, convertView, parent) as TextView
        // A null item leaves the text that super.getView already set.
        getItem(position)?.let { item ->
            view.text = item.value.takeIf { it.isNotBlank() } ?: item.key.uppercase(Locale.ROOT)
        }
        return view
    }

    /**
     * Finds a matching country item by its key (case-insensitive).
     */
    fun findByCode(key: String): CountryItem? = try {
        (0 until count).firstNotNullOfOrNull { index ->
            getItem(index)?.takeIf { it.key.equals(key, ignoreCase = true) }
        }
    } catch (e: IndexOutOfBoundsException) {
        // An out-of-range index gives null instead of throwing.
        null
    }

    /**
     * Returns the first item in the list or null if empty.
     */
    fun findFirst(): CountryItem? = try {
        // An empty adapter gives null without calling getItem.
        if (count > 0) {
            getItem(0)
        } else {
            null
        }
    } catch (e: IndexOutOfBoundsException) {
        null
    }
}
