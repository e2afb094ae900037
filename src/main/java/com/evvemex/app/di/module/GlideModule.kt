/*
 * Sets Glide to fetch URL images through an OkHttp client with a disk cache in the app cache
 * directory. For each request an interceptor first sends a HEAD for the same URL, reads the ETag
 * header and adds it as an ETag query parameter before the real request proceeds, so a changed
 * ETag produces a different URL for the cache.
 */
package com.evvemex.app.di.module

import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.InputStream

class GlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val builder = Request.Builder()

                    val prevUrl = chain.request().url

                    val request = builder
                        .url(prevUrl)
                        .head()
                        .build()

                    var ts: String? = null

                    try {
                        // The HEAD goes through a new client with no interceptor or cache, so it
                        // does not re-enter this interceptor.
                        val eTagResponce = OkHttpClient.Builder().build()
                            .newCall(request).execute()

                        ts = eTagResponce.header("ETag")
                        eTagResponce.close()
                    } catch (e: Exception) {
                        Log.e("EML_APP", this@GlideModule::class.simpleName + " onError", e)
                    }

                    val newUrl = prevUrl.newBuilder()
                        .addQueryParameter("ETag", ts)
                        .build()

                    return chain.proceed(chain.request().newBuilder().url(newUrl).build())
                }
            })
            .cache(Cache(context.cacheDir, 50L * 1024 * 1024))
            .build()

        // Replacing the GlideUrl to InputStream loader sends every such Glide load through this
        // client.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(okHttpClient))
    }
}
