/*
 * Provides the typed navigation action from the tutorial screen to the tutorial viewer. The action
 * carries one string under the key "tutorialKey". The class cannot be instantiated, so callers go
 * through the companion factory only.
 */
package com.fendania.trmc

import android.os.Bundle
import androidx.navigation.NavDirections

class TutorialFragmentDirections private constructor() {
  private data class ActionTutorialFragmentToViewTutorialFragment(
    public val tutorialKey: String,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_tutorialFragment_to_viewTutorialFragment

    /**
     * Each read builds a new Bundle from tutorialKey, so callers never share a mutable argument
     * bundle.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("tutorialKey", this.tutorialKey)
        return result
      }
  }

  public companion object {
    public fun actionTutorialFragmentToViewTutorialFragment(tutorialKey: String): NavDirections =
        ActionTutorialFragmentToViewTutorialFragment(tutorialKey)
  }
}
