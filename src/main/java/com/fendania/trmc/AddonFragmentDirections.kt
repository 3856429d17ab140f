/*
 * Builds the navigation action action_firstFragment_to_thirdFragment with one boolean argument;
 * the private action type is reachable only through the companion factory.
 */
package com.fendania.trmc

import android.os.Bundle
import androidx.navigation.NavDirections

class AddonFragmentDirections private constructor() {
  private data class ActionFirstFragmentToThirdFragment(
    public val showLastFile: Boolean
  ) : NavDirections {
    public override val actionId: Int = R.id.action_firstFragment_to_thirdFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Same key that DownloadsFragmentArgs reads back.
        result.putBoolean("showLastFile", this.showLastFile)
        return result
      }
  }

  public companion object {
    public fun actionFirstFragmentToThirdFragment(showLastFile: Boolean): NavDirections =
        ActionFirstFragmentToThirdFragment(showLastFile)
  }
}
