/*
 * Loads a card's image URL into an ImageView with Glide, with the memory and disk caches both
 * bypassed and the card drawable shown as placeholder. Load failures that carry an exception are
 * logged with the model and recorded to Crashlytics.
 */
package app.ui2

import android.widget.ImageView
import app.card.model.CardModel
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CardArtLoader {
    /**
     * Both callbacks return false, so Glide still delivers the image or the failure drawable to
     * the target itself.
     */
    fun <T> addCardArtListener(builder: RequestBuilder<T>): RequestBuilder<T> = builder.listener(object : RequestListener<T> {
        override fun onResourceReady(resource: T & Any, model: Any, target: Target<T>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onLoadFailed(error: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
            // A failure without an exception is not reported.
            if (error != null) {
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.log("Failed to load card art url: $model")
                crashlytics.recordException(error)
            }
            return false
        }
    })

    fun loadCardArt(requestManager: RequestManager, card: CardModel?, into: ImageView) {
        // A null card passes a null model, and getCardDrawable on null gives the default card
        // drawable as placeholder.
        requestManager.load(card?.imageUrl)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(card.getCardDrawable())
            .let { addCardArtListener(it) }
            .into(into)
    }
}
