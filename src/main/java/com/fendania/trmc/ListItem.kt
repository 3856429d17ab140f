/*
 * Models list rows as either a file entry or a native ad.
 */
package com.fendania.trmc

import com.google.android.gms.ads.nativead.NativeAd
import java.io.File

sealed class ListItem {
    data class FileItem(val file: File) : ListItem()
    class AdItem(val nativeAd: NativeAd) : ListItem()
}
