/*
 * Carries the single required tutorialKey navigation argument and converts it to and from a Bundle
 * or a SavedStateHandle under the same "tutorialKey" key. Both from methods reject a missing or
 * null value with IllegalArgumentException, so every instance holds a non-null key. A toBundle
 * result read back by fromBundle yields an equal object.
 */
package com.fendania.trmc

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ViewTutorialFragmentArgs(
  val tutorialKey: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("tutorialKey", this.tutorialKey)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("tutorialKey", this.tutorialKey)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ViewTutorialFragmentArgs {
      // Lets the bundle unparcel its values with this class's loader.
      bundle.setClassLoader(ViewTutorialFragmentArgs::class.java.classLoader)
      val __tutorialKey : String?
      if (bundle.containsKey("tutorialKey")) {
        __tutorialKey = bundle.getString("tutorialKey")
        if (__tutorialKey == null) {
          throw IllegalArgumentException("Argument \"tutorialKey\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tutorialKey\" is missing and does not have an android:defaultValue")
      }
      return ViewTutorialFragmentArgs(__tutorialKey)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ViewTutorialFragmentArgs {
      val __tutorialKey : String?
      if (savedStateHandle.contains("tutorialKey")) {
        // Applies the same checks as fromBundle, reading the value from the handle instead of a
        // bundle.
        __tutorialKey = savedStateHandle["tutorialKey"]
        if (__tutorialKey == null) {
          throw IllegalArgumentException("Argument \"tutorialKey\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tutorialKey\" is missing and does not have an android:defaultValue")
      }
      return ViewTutorialFragmentArgs(__tutorialKey)
    }
  }
}
