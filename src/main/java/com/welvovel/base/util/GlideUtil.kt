package com.welvovel.base.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

object GlideUtil {
    @JvmField
    val roundAvatarOption: RequestOptions = RequestOptions().transform(CircleCrop())

    @JvmField
    val videoCoverCornerOption: RequestOptions = RequestOptions().transform(CenterCrop(), RoundedCorners(12))

    fun getRoundAvatarOption() = roundAvatarOption

    fun getVideoCoverCornerOption() = videoCoverCornerOption

    fun loadImage(view: View, url: String?, imageView: ImageView, options: RequestOptions? = null) {
        val request = Glide.with(view).load(url)
        (if (options != null) request.apply(options) else request).into(imageView)
    }

    fun loadImage(context: Context?, url: String?, imageView: ImageView, options: RequestOptions? = null) {
        val request = Glide.with(context ?: imageView.context).load(url)
        (if (options != null) request.apply(options) else request).into(imageView)
    }

    /** Loads with the options, fading in when gradient is true. */
    fun loadImageGradient(view: View, url: String?, imageView: ImageView, options: RequestOptions, gradient: Boolean = true) {
        val request = Glide.with(view).load(url).apply(options)
        if (gradient) request.transition(DrawableTransitionOptions.withCrossFade()).into(imageView)
        else request.into(imageView)
    }
}
