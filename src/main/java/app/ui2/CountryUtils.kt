/*
 * Looks up country and state data in resources by built names such as flag_<code>, states_<code>
 * and country_<code>_name. A missing resource falls back to the transparent flag, an empty list or
 * an empty string. getCountries builds the Country list that findCountryForNumber matches dialling
 * prefixes against, and getFlagDrawable scales a flag to the flag dimensions. The CountryUtils
 * object forwards to the top-level functions of the same names.
 */
package app.ui2

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.evvemex.sdk.common.entity.AccountReference
import app.card.model.CardModel
import app.card.model.Country
import app.ui.StatePickerModel
import com.evvemex.app.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale

fun getFlagDrawable(country: Country?, context: Context): Drawable? {
    // The !! throws if getDrawable returns null.
    val drawable = ContextCompat.getDrawable(context, country.getFlagResId(context))!!
    val w = context.resources.getDimensionPixelSize(R.dimen.flagWidth)
    val h = context.resources.getDimensionPixelSize(R.dimen.flagHeight)
    // Wide flags are fitted to flagWidth, and tall or square ones to flagHeight, keeping the
    // aspect ratio: a 60x40 flag with a width of 30 becomes 30x20.
    val bounds = if (drawable.intrinsicWidth > drawable.intrinsicHeight)
        Rect(0, 0, w, drawable.intrinsicHeight * w / drawable.intrinsicWidth)
    else
        Rect(0, 0, drawable.intrinsicWidth * h / drawable.intrinsicHeight, h)
    drawable.bounds = bounds
    return drawable
}

@DrawableRes
fun Country?.getFlagResId(context: Context): Int {
    this?.run {
        // A null country, or a code with no flag_<code> drawable, gets the transparent flag.
        context.getResourceId("flag_$code", "drawable")?.let { return it }
    }
    return R.drawable.flag_transparent
}

/**
 * The states_<code> array holds state codes, and each name comes from state_<country>_<state>,
 * which is blank if absent.
 */
fun getStates(context: Context, countryCode: String): List<StatePickerModel> =
    context.getResourceId("states_$countryCode", "array")?.let {
        context.resources.getStringArray(it).map { code ->
            StatePickerModel(code, context.getResString("state_${countryCode}_$code"))
        }
    } ?: listOf()

fun getCountries(context: Context, priority: List<String>): List<Country> {
    val codes = context.resources.getStringArray(R.array.countries).toMutableList()
    // Move the priority codes to the front, keeping their given order
    priority.reversed().forEach {
        // Only codes already in the countries array are moved. Priority [us, ca] inserts ca first
        // and then us before it, giving us, ca.
        if (codes.remove(it)) {
            codes.add(0, it)
        }
    }
    return codes.map { code ->
        Country(code, context.getResString("country_${code}_name"), context.getResString("country_${code}_number"))
    }
}

@DrawableRes
fun AccountReference?.getCardDrawable() =
        if (this?.processor == "us") R.drawable.cardus
        else R.drawable.card

@ColorInt
fun getCardColor(card: CardModel?, context: Context): Int {
    @ColorInt var color = ContextCompat.getColor(context, R.color.textCardForeground)
    // An unparseable cardTextFontColor is recorded, and the default foreground colour is kept.
    try {
        card?.run {
            cardTextFontColor?.let { color = Color.parseColor(it) }
        }
    } catch (any: Exception) {
        FirebaseCrashlytics.getInstance().recordException(any)
    }
    return color
}

fun findCountryForNumber(countries: List<Country>, number: String): String? {
    // Leading + and 0 are stripped and at most four digits are kept, so "+00442071" becomes
    // "4420".
    val digits = number.trimStart('+', '0').take(4)
    var init = countries
    var result: Country? = null
    // Narrow the candidates with each longer prefix, remembering the last exact match
    (1..digits.length).forEach { more ->
        val d = digits.substring(0, more)
        // Each round keeps the candidates whose number starts with the longer prefix. With codes 4
        // and 44, "4420" ends on 44, the longest exact match.
        init = init.filter { it.number.startsWith(d) }
        init.find { it.number == d }?.let {
            result = it
        }
    }
    // Returns null when no prefix equals a country number exactly; otherwise it returns that
    // Country's toString.
    return result?.toString()
}

fun Context.getResourceId(resIdName: String, resType: String): Int? {
    val id = resources.getIdentifier(resIdName, resType, packageName)
    // getIdentifier returns 0 when no resource has that name.
    return if (id == 0) null else id
}

fun Context.getResString(resIdName: String): String =
    getResourceId(resIdName, "string")?.let { getString(it) } ?: ""

/**
 * Locale.US keeps the lowercasing independent of the device's default locale.
 */
fun getCountryCodes(locales: List<Locale>): List<String> = locales.map { it.country.lowercase(Locale.US) }

/**
 * The same helpers under the name the screens call them by.
 */
object CountryUtils {
    fun getCountryCodes(locales: List<Locale>) = app.ui2.getCountryCodes(locales)

    fun getCountries(context: Context, priority: List<String>) = app.ui2.getCountries(context, priority)

    fun getStates(context: Context, countryCode: String) = app.ui2.getStates(context, countryCode)

    @ColorInt
    fun getCardColor(card: CardModel?, context: Context) = app.ui2.getCardColor(card, context)
}
