/*
 * Carries the single required showLastFile flag for a navigation destination and converts it to
 * and from a Bundle or a SavedStateHandle under one shared key.
 */
package com.fendania.trmc

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DownloadsFragmentArgs(
  public val showLastFile: Boolean
) : NavArgs {
  /**
   * Writes under the key that fromBundle requires, so toBundle followed by fromBundle gives back
   * an equal instance.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("showLastFile", this.showLastFile)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("showLastFile", this.showLastFile)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): DownloadsFragmentArgs {
      bundle.setClassLoader(DownloadsFragmentArgs::class.java.classLoader)
      val __showLastFile : Boolean
      // No default exists, so a bundle without the key makes construction fail with
      // IllegalArgumentException.
      if (bundle.containsKey("showLastFile")) {
        __showLastFile = bundle.getBoolean("showLastFile")
      } else {
        throw IllegalArgumentException("Required argument \"showLastFile\" is missing and does not have an android:defaultValue")
      }
      return DownloadsFragmentArgs(__showLastFile)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DownloadsFragmentArgs {
      val __showLastFile : Boolean?
      if (savedStateHandle.contains("showLastFile")) {
        // A stored value can still read back as null, so it is rejected separately from a missing
        // key; both cases throw IllegalArgumentException.
        __showLastFile = savedStateHandle["showLastFile"]
        if (__showLastFile == null) {
          throw IllegalArgumentException("Argument \"showLastFile\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"showLastFile\" is missing and does not have an android:defaultValue")
      }
      return DownloadsFragmentArgs(__showLastFile)
    }
  }
}
