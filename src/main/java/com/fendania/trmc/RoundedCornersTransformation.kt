/*
 * Rounds a bitmap's corners for Glide and gives Glide what it needs to cache the result. The disk
 * cache key, equals and hashCode all combine the fixed ID with the radius, so two instances with
 * the same radius share cached bitmaps and different radii never do.
 */
package com.fendania.trmc

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Glide transformation that rounds the corners of an icon by the given radius in pixels.
 */
class RoundedCornersTransformation(private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
        // The radius is added as four big-endian bytes, so a radius of 8 adds 00 00 00 08 after
        // the ID's bytes.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    override fun equals(other: Any?): Boolean = other is RoundedCornersTransformation && other.radius == radius

    override fun hashCode(): Int = ID.hashCode() * 31 + radius

    companion object {
        private const val ID = "com.fendania.trmc.RoundedCornersTransformation"
    }
}
