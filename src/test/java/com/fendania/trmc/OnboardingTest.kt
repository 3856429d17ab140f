/*
 * Robolectric tests that walk the first run of the app: the birthday and terms screen in
 * StartActivity, the terms gate and notification prompt in MainActivity, and the bottom
 * navigation. Each test builds its activity, acts through views, dialogs or menu items, and then
 * runs idle() so that work posted to the main looper has run before anything is asserted. State
 * passes between steps through the app's shared preferences, which prefs() reads. launchMain
 * presets TermsAccepted, so only tests that build MainActivity directly see the terms dialog.
 */
package com.fendania.trmc

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    /**
     * Makes the NotificationManager report notifications as off, which is what brings up
     * MainActivity's prompt; tests call it before launching the activity.
     */
    private fun notificationsOff() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        shadowOf(manager).setNotificationsEnabled(false)
    }

    @Test
    fun continueStoresBirthdayAndOpensMain() {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val accept = activity.findViewById<Button>(R.id.btnAccept)
        // Accept needs both a moved slider and a ticked box, so the next lines check each
        // condition on its own before both hold.
        assertFalse("untouched slider", accept.isEnabled)

        // Progress is taken as an age in years: 30 should be stored as today minus 30 years, in
        // the ISO yyyy-MM-dd form that LocalDate.toString gives.
        activity.findViewById<SeekBar>(R.id.slider).progress = 30
        assertFalse("terms unticked", accept.isEnabled)
        activity.findViewById<CheckBox>(R.id.checkBoxTerms).isChecked = true
        assertTrue(accept.isEnabled)
        accept.performClick()

        assertEquals(LocalDate.now().minusYears(30).toString(), prefs().getString("userBirthday", null))
        // nextStartedActivity takes the intent the activity queued, so only the target class of
        // that start is checked.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun storedBirthdaySkipsTheScreen() {
        prefs().edit().putString("userBirthday", "2000-01-01").commit()
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun termsLinkOpensReadOnlyTerms() {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val terms = activity.findViewById<TextView>(R.id.textViewTerms)
        (terms.text as Spanned).getSpans(0, terms.text.length, ClickableSpan::class.java).single().onClick(terms)
        val intent = shadowOf(activity).nextStartedActivity

        // The intent the link queued is handed to the new activity, so it starts with the same
        // extras; the visibility checks show that this start hides accept and the checkbox.
        val readOnly = Robolectric.buildActivity(TermsConditionsReadOnlyActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, readOnly.findViewById<View>(R.id.intro).visibility)
        assertEquals(View.GONE, readOnly.findViewById<View>(R.id.btnAccept).visibility)
        assertEquals(View.GONE, readOnly.findViewById<View>(R.id.checkBoxTerms).visibility)
    }

    @Test
    fun termsGateAcceptsOnlyWhenChecked() {
        // TermsAccepted is not preset here, so the terms dialog appears; idle() lets it show
        // before its button is found.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(R.id.termsConditionsFragment, activity.destination)
        val bottomNav = activity.findViewById<View>(R.id.bottom_nav_view)
        assertEquals(View.GONE, bottomNav.visibility)
        val accept = activity.findViewById<Button>(R.id.btnAccept)
        assertFalse(accept.isEnabled)

        // Back must not leave the terms screen while the box is unticked; the destination is read
        // again after idle().
        activity.onBackPressed()
        idle()
        assertEquals("back refused while unchecked", R.id.termsConditionsFragment, activity.destination)

        val checkBox = activity.findViewById<CheckBox>(R.id.checkBoxTerms)
        assertEquals("I have read and accept the Terms and Conditions", checkBox.text)
        checkBox.isChecked = true
        assertTrue(accept.isEnabled)
        accept.performClick()
        idle()
        assertTrue(prefs().getBoolean("TermsAccepted", false))
        assertEquals(R.id.firstFragment, activity.destination)
        assertEquals(View.VISIBLE, bottomNav.visibility)
    }

    @Test
    fun cancellingTheTermsClosesTheApp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The negative button of the same terms dialog should finish the activity and leave a
        // toast explaining why.
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertEquals("You need to accept the terms and conditions to use the app.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun acceptedTermsShowTheThreeTabsAndNoDialog() {
        // With notifications left enabled and the terms already accepted, no dialog at all should
        // have been shown.
        val activity = launchMain()
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        val menu = activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view).menu
        // The tab titles are read in menu order, so the order is part of what is checked.
        assertEquals(listOf("Mods", "Maps", "Downloads"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertTrue(activity.currentFragment is AddonFragment)
    }

    @Test
    fun notificationPromptAllowOpensSettingsOnce() {
        notificationsOff()
        val activity = launchMain()
        val prompt = latestAlert()
        assertTrue(prompt.isShowing)
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.action)
        assertEquals(activity.packageName, intent.getStringExtra("android.provider.extra.APP_PACKAGE"))
        assertTrue(prefs().getBoolean("notificationPermissionRequested", false))

        // reset() clears the dialog record; preferences survive within a test, so a second launch
        // reads notificationPermissionRequested and must show nothing new.
        ShadowDialog.reset()
        launchMain()
        assertNull("prompt shown once", ShadowDialog.getLatestDialog())
    }

    @Test
    fun notificationPromptCancelIsStoredToo() {
        notificationsOff()
        launchMain()
        val prompt = latestAlert()
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // Cancelling also stores the flag, so the prompt is not shown again after either answer.
        assertFalse(prompt.isShowing)
        assertTrue(prefs().getBoolean("notificationPermissionRequested", false))
    }

    @Test
    fun bottomNavigationTabsReloadAndSettings() {
        val activity = launchMain()
        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view)

        // Loading another page first makes the reload visible: selecting the tab already selected
        // must load the maps page again in the same fragment, not build a new one.
        bottomNav.selectedItemId = R.id.secondFragment
        idle()
        val maps = activity.currentFragment as MapFragment
        maps.webView.loadUrl("https://www.portal.example/p/other.html")
        bottomNav.selectedItemId = R.id.secondFragment
        idle()
        assertEquals("reselect reloads", "https://www.portal.example/p/maps.html", shadowOf(maps.webView).lastLoadedUrl)
        assertTrue(activity.currentFragment === maps)

        bottomNav.selectedItemId = R.id.thirdFragment
        idle()
        assertTrue(activity.currentFragment is DownloadsFragment)
        assertTrue(activity.supportActionBar!!.isShowing)
        shadowOf(activity).clickMenuItem(R.id.action_settings)
        idle()
        assertEquals(R.id.settingsFragment, activity.destination)
        assertEquals(View.GONE, bottomNav.visibility)

        // Each of these screens is reached without a tab and must keep the bottom bar hidden.
        for (hidden in listOf(R.id.termsConditionsReadOnlyFragment, R.id.notificationsFragment, R.id.contactFragment)) {
            activity.navigate(hidden)
            assertEquals(View.GONE, bottomNav.visibility)
        }
        // Going back to the first tab shows the bar again.
        bottomNav.selectedItemId = R.id.firstFragment
        idle()
        assertEquals(View.VISIBLE, bottomNav.visibility)
    }
}
