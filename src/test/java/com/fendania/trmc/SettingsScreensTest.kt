/*
 * Robolectric tests that open the screens reached from settings in a launched MainActivity and
 * check what each one shows, stores in shared preferences or starts: settings rows, notification
 * status, patron list, language choice, social links, tutorial pages and the rating dialog. Most
 * tests begin with launchMain, move with navigate and run idle() so that posted work has landed
 * before they assert. The patron tests fetch over https, which the companion object's stream
 * handler factory redirects to a local HttpServer held in aboutPage. openPatreon sets that field
 * before launch and stops the server afterwards. The @After hook puts back the default locale that
 * the language tests change.
 */
package com.fendania.trmc

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    /**
     * Captured when the test instance is made, before any test changes Locale's default, so that
     * restoreLocale can put it back.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    @Test
    fun settingsRowsOpenTheirScreens() {
        val activity = launchMain()
        val rows = mapOf(
            R.id.privacyOption to R.id.termsConditionsReadOnlyFragment,
            R.id.notificationsOption to R.id.notificationsFragment,
            R.id.contactOption to R.id.contactFragment,
            R.id.patreonOption to R.id.patreonFragment,
        )
        // Each click leaves the settings screen, so the loop navigates back to it before pressing
        // the next row.
        for ((row, screen) in rows) {
            activity.navigate(R.id.settingsFragment)
            activity.findViewById<View>(row).performClick()
            idle()
            assertEquals(screen, activity.destination)
        }
        // isShown needs the view and all its ancestors to be visible, so these checks tell whether
        // the read-only terms are actually on screen in the nav host, not just flagged as visible.
        activity.navigate(R.id.termsConditionsReadOnlyFragment)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottom_nav_view).visibility)
        assertTrue(activity.findViewById<View>(R.id.intro).isShown)
        assertFalse(activity.findViewById<View>(R.id.btnAccept).isShown)
        assertFalse(activity.findViewById<View>(R.id.checkBoxTerms).isShown)

        activity.navigate(R.id.contactFragment)
        assertTrue(activity.currentFragment.requireView().isShown)
    }

    @Test
    fun notificationStatusSaysEnabledOrOpensTheSettings() {
        val activity = launchMain()
        activity.navigate(R.id.notificationsFragment)
        assertEquals("Notifications are enabled", activity.findViewById<TextView>(R.id.tvNotificationStatus).text)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnEnableNotifications).visibility)

        // Navigating again builds a new status screen, which reads the now-disabled state.
        shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        activity.navigate(R.id.notificationsFragment)
        assertEquals("Notifications are disabled", activity.findViewById<TextView>(R.id.tvNotificationStatus).text)
        activity.findViewById<Button>(R.id.btnEnableNotifications).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals(activity.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    /**
     * A null page leaves aboutPage null, so the fetch is sent to port 1 and fails. The finally
     * block stops the server even when an assertion or a timeout throws.
     */
    private fun openPatreon(page: String?): Fragment {
        aboutPage = page?.let { serve(it.toByteArray()) }
        try {
            val activity = launchMain()
            activity.navigate(R.id.patreonFragment)
            val patrons = activity.findViewById<LinearLayout>(R.id.sectionsContainer)
            // With a page, this waits until sections arrive. With null it is true at once, so the
            // 500 ms sleep gives the background fetch time to fail before idle() delivers what it
            // posted.
            waitFor { patrons.childCount > 0 || page == null }
            Thread.sleep(if (page == null) 500 else 0)
            idle()
            return activity.currentFragment
        } finally {
            aboutPage?.stop(0)
        }
    }

    @Test
    fun patreonListsMemberSectionsAndShowsAdvantages() {
        // Three sections: the sponsors one is expected to be dropped, tags inside names stripped,
        // <br> turned into a newline and a hyphen in a name removed. Page order is kept, so 5$
        // comes before 15$.
        val patreon = openPatreon(
            """<div class="division-patreon">
              <div class="contenido-patreon"><div class="titulo-seccion"><h4>5$ Members</h4></div><div class="view-container"><b>Ana-Maria</b><br>Bob</div></div>
              <div class="contenido-patreon"><div class="titulo-seccion"><h4>Sponsors</h4></div><div class="view-container">Zed</div></div>
              <div class="contenido-patreon"><div class="titulo-seccion"><h4>15$ Members</h4></div><div class="view-container">Cy</div></div>
            </div>"""
        )
        val root = patreon.requireView()
        val sections = root.findViewById<LinearLayout>(R.id.sectionsContainer)
        val shown = (0 until sections.childCount).map { sections.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.sectionTitle).text.toString() to it.findViewById<TextView>(R.id.sectionMembers).text.toString()
        }
        assertEquals(listOf("5$ Members" to "AnaMaria\nBob", "15$ Members" to "Cy"), shown)
        assertEquals(View.GONE, root.findViewById<View>(R.id.progressBar).visibility)

        // Page 1 of the pager should hold a resumed AdvantagesListFragment among the screen's
        // child fragments.
        root.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        idle()
        assertTrue(patreon.childFragmentManager.fragments.any { it is AdvantagesListFragment && it.isResumed })
    }

    @Test
    fun failedPatronFetchAddsNothing() {
        // With the fetch failing, no section is added and the progress bar stays visible.
        val root = openPatreon(null).requireView()
        assertEquals(0, root.findViewById<LinearLayout>(R.id.sectionsContainer).childCount)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun languageAsksThenAppliesStoresAndRestarts() {
        val activity = launchMain()
        activity.navigate(R.id.languageFragment)
        assertEquals("Language", activity.supportActionBar?.title)
        val options = listOf("English", "Spanish", "Portuguese", "French", "German", "Italian", "Indonesian",
            "Hindi", "Japanese", "Korean", "Vietnamese", "Polish", "Thai")
        // Each of the 13 rows is found by a built id name such as optionEnglish and must ask for
        // confirmation. Cancelling every dialog must store no language.
        for (name in options) {
            activity.findViewById<View>(activity.resources.getIdentifier("option$name", "id", activity.packageName)).performClick()
            val dialog = latestAlert()
            assertTrue(name, dialog.isShowing)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            idle()
        }
        assertNull(prefs().getString("AppLanguage", null))

        // Confirming Japanese stores "ja" with the override flag, switches the configuration and
        // restarts the same activity component.
        activity.findViewById<View>(R.id.optionJapanese).performClick()
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("ja", prefs().getString("AppLanguage", null))
        assertTrue(prefs().getBoolean("OverrideLanguage", false))
        assertEquals("ja", activity.resources.configuration.locales[0].language)
        assertTrue(activity.isFinishing)
        assertEquals(activity.intent.component, shadowOf(activity).nextStartedActivity.component)
    }

    @Test
    fun storedLanguageAppliesAtStartOnlyWhenOverridden() {
        // A stored language with OverrideLanguage false must be ignored at start; setting the flag
        // alone makes the next launch use "ja" for both the resources and Locale's default.
        prefs().edit().putString("AppLanguage", "ja").putBoolean("OverrideLanguage", false).commit()
        assertEquals("en", launchMain().resources.configuration.locales[0].language)
        assertEquals("en", Locale.getDefault().language)

        prefs().edit().putBoolean("OverrideLanguage", true).commit()
        assertEquals("ja", launchMain().resources.configuration.locales[0].language)
        assertEquals("ja", Locale.getDefault().language)
    }

    @Test
    fun socialLinksOpenTheirAppOrTheBrowser() {
        val app = RuntimeEnvironment.getApplication()
        // checkActivities(true) makes a start fail when nothing resolves the intent, so every link
        // URL gets a browser match. Only the first one also resolves when its intent is aimed at
        // the app package.
        shadowOf(app).checkActivities(true)
        fun resolvable(intent: Intent, pkg: String) = shadowOf(app.packageManager).addResolveInfoForIntent(intent,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main" } })
        val links = mapOf(
            R.id.youtubeOption to "https://www.youtube.com/@examplechannel",
            R.id.instagramOption to "https://www.instagram.com/examplechannel/",
            R.id.twitterOption to "https://twitter.com/examplechannel",
        )
        links.values.forEach { resolvable(Intent(Intent.ACTION_VIEW, Uri.parse(it)), "com.browser") }
        resolvable(Intent(Intent.ACTION_VIEW, Uri.parse(links[R.id.youtubeOption])).setPackage("com.google.android.youtube"),
            "com.google.android.youtube")

        val activity = launchMain()
        activity.navigate(R.id.socialFragment)
        assertEquals("Social", activity.supportActionBar?.title)
        val opened = links.keys.map { row ->
            activity.findViewById<View>(row).performClick()
            shadowOf(activity).nextStartedActivity.let { it.dataString to it.`package` }
        }
        // The row whose app resolves opens with that package set, and the two other rows open
        // their URL with no package.
        assertEquals(listOf(
            links[R.id.youtubeOption] to "com.google.android.youtube",
            links[R.id.instagramOption] to null,
            links[R.id.twitterOption] to null,
        ), opened)
    }

    @Test
    fun tutorialViewerPagesWithArrows() {
        val activity = launchMain()
        activity.navigate(R.id.tutorialFragment)
        // This row opens the viewer with key tutorial2, as read back from the fragment's
        // arguments.
        activity.findViewById<View>(R.id.Option).performClick()
        idle()
        assertEquals(R.id.viewTutorialFragment, activity.destination)
        val args = ViewTutorialFragmentArgs.fromBundle(activity.currentFragment.requireArguments())
        assertEquals("tutorial2", args.tutorialKey)

        val previous = activity.findViewById<View>(R.id.arrow_previous)
        val next = activity.findViewById<View>(R.id.arrow_next)
        val title = activity.findViewById<TextView>(R.id.tutorial_title)
        // Only the first 8 characters of the title are compared, along with both arrow
        // visibilities. The previous arrow is hidden on the first page and next on the last; a
        // next click on the last page changes nothing.
        fun page() = Triple(title.text.toString().take(8), previous.visibility, next.visibility)
        assertEquals(Triple("Título 3", View.GONE, View.VISIBLE), page())
        next.performClick()
        assertEquals(Triple("Título 4", View.VISIBLE, View.GONE), page())
        next.performClick()
        assertEquals(Triple("Título 4", View.VISIBLE, View.GONE), page())
        previous.performClick()
        assertEquals(Triple("Título 3", View.GONE, View.VISIBLE), page())
    }

    /**
     * Submit stays disabled until a rating is set. A null rating skips submitting and returns the
     * dialog still open; any submitted rating must clear ShowRateAlert.
     */
    private fun rate(rating: Float?): AlertDialog {
        val activity = launchMain()
        RatingDialogFragment.newInstance().show(activity.supportFragmentManager, "rate")
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val submit = dialog.findViewById<Button>(R.id.btnInstall)
        assertFalse(submit.isEnabled)
        if (rating != null) {
            dialog.findViewById<RatingBar>(R.id.ratingBar).rating = rating
            assertTrue(submit.isEnabled)
            submit.performClick()
            assertFalse(prefs().getBoolean("ShowRateAlert", true))
        }
        return dialog
    }

    @Test
    fun lowRatingOpensAMailDraftAndThreeOpensTheStore() {
        // A rating of 2 should start a mail draft, and 3 the store page. Both starts are read from
        // the application's queue in order.
        rate(2f)
        val mail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("mailto:contact@mail.example?subject=Acme%20Apps%20%7C%20Contact&body=", mail.dataString)

        rate(3f)
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", store.dataString)
    }

    @Test
    fun ratingDialogInLandscapeAndItsCloseButton() {
        // The qualifier is set before launchMain, so the dialog inflates its landscape layout with
        // a horizontal button row.
        RuntimeEnvironment.setQualifiers("land")
        val dialog = rate(null)
        val buttons = dialog.findViewById<View>(R.id.btnInstall).parent as LinearLayout
        assertEquals(LinearLayout.HORIZONTAL, buttons.orientation)
        // Closing through this view dismisses the dialog without clearing ShowRateAlert.
        dialog.findViewById<Button>(R.id.checkBoxAlertDialog).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(prefs().getBoolean("ShowRateAlert", true))
    }

    companion object {
        /** Where the about page that the code fetches is served from in a run; null: unreachable. */
        @Volatile
        var aboutPage: com.sun.net.httpserver.HttpServer? = null

        init {
            // The code's https address is sent to the local server (or refused).
            URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "https") null else object : URLStreamHandler() {
                    override fun openConnection(u: URL): URLConnection {
                        // aboutPage is read at each connection, so a server started after the
                        // factory was installed is used. u.file keeps the path and query and drops
                        // the host.
                        val port = aboutPage?.address?.port ?: 1
                        return URL("http", "127.0.0.1", port, u.file).openConnection()
                    }
                }
            }
        }
    }
}
