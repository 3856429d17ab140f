/*
 * Defines the navigation actions from the settings screen to six destinations. Each one wraps a
 * fixed action id in a NavDirections with no arguments.
 */
package com.fendania.trmc

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The private constructor means the class is used only through its companion functions.
 */
class SettingsFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections carries an empty argument bundle, so the target screen receives no
     * arguments.
     */
    fun actionSettingsFragmentToPatreonFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_patreonFragment)

    fun actionSettingsFragmentToLanguageFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_languageFragment)

    fun actionSettingsFragmentToSocialFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_socialFragment)

    fun actionSettingsFragmentToContactFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_contactFragment)

    fun actionSettingsFragmentToNotificationsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_notificationsFragment)

    fun actionSettingsFragmentToTermsConditionsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_termsConditionsFragment)
  }
}
