/*
 * Feeds a dropdown with countries derived from the given locales, each row showing a flag, dial
 * code and name. The country list is computed once. CountryFilter narrows the shown items to
 * countries whose dial code contains the typed digits, and it publishes them by replacing the
 * adapter contents. selectedCountry is fixed at construction, and findCountryByNumber always
 * searches the full list, not the filtered one.
 */
package ui.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import app.card.model.Country
import app.ui2.findCountryForNumber
import app.ui2.getCountries
import app.ui2.getCountryCodes
import app.ui2.getFlagDrawable
import com.evvemex.app.R
import java.util.Locale

/**
 * Adapter used for selecting the country where a phone number is from
 */
class CountryAdapter(
    context: Context, locales: List<Locale>
) :
    ArrayAdapter<Country>(context, R.layout.spinner_item_country) {

    /**
     * Created on the first getFilter call and reused afterwards.
     */
    private var filter: CountryFilter? = null

    private val allowedCodes: List<String> = getCountryCodes(locales)

    private val countries: List<Country> = getCountries(context, allowedCodes)

    private val selectedCountry: Country?

    init {
        // Requires at least one country, because an empty list throws here.
        val defaultCountry = countries[0]
        // The first country is the default only if its ISO code is among allowedCodes; otherwise
        // no country is selected.
        selectedCountry = if (allowedCodes.contains(defaultCountry.isoCode)) {
            defaultCountry
        } else {
            null
        }
        addAll(countries)
    }

    fun findCountryByNumber(number: String): String? =
        findCountryForNumber(countries, number)

    fun getSelectedCountry(): Country? = selectedCountry

    override fun getFilter(): Filter = filter ?: CountryFilter().also { filter = it }

    override fun getView(position: Int, contentView: View?, parent: ViewGroup): View {
        val textView = super.getView(position, contentView, parent) as TextView
        val country = getItem(position)
        textView.also {
            it.setCompoundDrawables(
                getFlagDrawable(country, context), null, null, null
            )
            it.text = context.getString(R.string.countryFormat, country?.dialCode, country?.name)
        }
        return textView
    }

    private inner class CountryFilter : Filter() {
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()
            if (prefix == null || prefix.isEmpty()) {
                results.values = countries
                results.count = countries.size
            } else {
                // Strips non-digits and then leading zeros, so "+0052" becomes "52". A prefix with
                // no digits becomes empty, and because every string contains the empty string, all
                // countries match.
                val strippedPrefix = prefix.toString().replace(Regex("[^\\d]+"), "").trimStart('0')
                val items = mutableListOf<Country>()
                countries.forEach {
                    if (it.dialCode.contains(strippedPrefix)) {
                        items.add(it)
                    }
                }
                results.values = items
                results.count = items.size
            }
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // Auto-notify is turned off so that clear and addAll don't each trigger a refresh. A
            // single notify follows, an invalidation when nothing matched, and auto-notify is
            // restored afterwards.
            this@CountryAdapter.setNotifyOnChange(false)
            this@CountryAdapter.clear()
            this@CountryAdapter.addAll(results.values as List<Country>)
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
            this@CountryAdapter.setNotifyOnChange(true)
        }
    }
}
