/*
 * Provides an argument-free navigation action for action_thirdFragment_to_settingsFragment through
 * a companion factory.
 */
package com.fendania.trmc

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class DownloadsFragmentDirections private constructor() {
  public companion object {
    public fun actionThirdFragmentToSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_thirdFragment_to_settingsFragment)
  }
}
