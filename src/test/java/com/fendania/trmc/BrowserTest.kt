package com.fendania.trmc

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient.ERROR_HOST_LOOKUP
import android.webkit.WebView
import android.widget.Button
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    /**
     * The URL the mods tab loads at launch and again whenever its tab is selected; several tests
     * compare lastLoadedUrl with it.
     */
    private val modsPage = "https://www.addon-portal.example/p/mods.html"

    /**
     * mainFrame decides whether a failure concerns the page itself; the reload test depends on
     * false leaving the page alone.
     */
    private fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * A host lookup failure, which models having no network in the error callbacks.
     */
    private val offline = object : WebResourceError() {
        override fun getErrorCode() = ERROR_HOST_LOOKUP
        override fun getDescription() = "offline"
    }

    /**
     * The cast holds only while the mods fragment is the one shown, which the tests rely on right
     * after launch.
     */
    private fun MainActivity.mods() = currentFragment as AddonFragment

    /**
     * Returns the visibility of the child with the given ID; a missing child makes it throw.
     */
    private fun View.id(id: Int) = findViewById<View>(id).visibility

    @Test
    fun modsTabLoadsAndReloadsTheModsPage() {
        val activity = launchMain()
        val webView = activity.mods().webView
        assertEquals(modsPage, shadowOf(webView).lastLoadedUrl)
        // Moving the WebView to another page first shows that selecting the tab returns it to the
        // mods page rather than leaving the last one.
        webView.loadUrl("https://www.addon-portal.example/p/some-mod.html")
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.firstFragment
        idle()
        assertEquals(modsPage, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun mapsTabLoadsTheMapsPage() {
        val activity = launchMain()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.secondFragment
        idle()
        val maps = activity.currentFragment as MapFragment
        assertEquals("https://www.portal.example/p/maps.html", shadowOf(maps.webView).lastLoadedUrl)
    }

    @Test
    fun linksToStoresDiscordAndPatreonLeaveTheWebView() {
        val activity = launchMain()
        val webView = activity.mods().webView
        val client = shadowOf(webView).webViewClient
        // Returns the activity the client started, if any, and asserts that
        // shouldOverrideUrlLoading reported the URL handled exactly when an activity was started.
        fun open(url: String): Intent? {
            val handled = client.shouldOverrideUrlLoading(webView, request(url))
            return shadowOf(activity).nextStartedActivity.also { assertEquals(url, handled, it != null) }
        }

        val ownStore = "https://play.google.com/store/apps/details?id=com.trmc.app"
        // A link to this app's own store page is opened unchanged.
        assertEquals(ownStore, open(ownStore)!!.dataString)
        assertEquals("market://https://play.google.com/store/apps/details?id=other",
            open("https://play.google.com/store/apps/details?id=other")!!.dataString)

        val discord = "https://discord.gg/invite"
        assertEquals("no app: browser", discord, open(discord)!!.dataString)
        val discordApp = Intent(Intent.ACTION_VIEW, Uri.parse("discord://$discord"))
        shadowOf(activity.packageManager).addResolveInfoForIntent(discordApp, ResolveInfo().apply {
            activityInfo = shadowOf(activity.packageManager).addActivityIfNotPresent(
                android.content.ComponentName("com.discord", "com.discord.Main"))
        })
        assertEquals("discord://$discord", open(discord)!!.dataString)

        val patreon = "https://www.patreon.com/creator"
        assertEquals(patreon, open(patreon)!!.dataString)
        // A page on the portal itself stays in the WebView, so no activity is started.
        assertEquals(null, open("https://www.addon-portal.example/p/other.html"))
    }

    @Test
    fun backWalksTheWebHistoryThenLeaves() {
        val activity = launchMain()
        val webView = activity.mods().webView
        // The shadow's flag decides canGoBack, so the first back press goes back in the page and
        // keeps the activity, while the second, with no history, finishes it without another
        // goBack.
        shadowOf(webView).setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(activity.isFinishing)

        shadowOf(webView).setCanGoBack(false)
        activity.onBackPressed()
        idle()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pageProgressAndTheErrorLayoutAfterTenReloads() {
        val activity = launchMain()
        val root = activity.mods().requireView()
        val webView = activity.mods().webView
        val client = shadowOf(webView).webViewClient

        client.onPageStarted(webView, modsPage, null)
        assertEquals(View.VISIBLE, root.id(R.id.progressBar))
        assertEquals(View.VISIBLE, root.id(R.id.whiteBackground))
        client.onPageFinished(webView, modsPage)
        assertEquals(View.GONE, root.id(R.id.progressBar))
        assertEquals(View.GONE, root.id(R.id.whiteBackground))

        // A failing subresource that is not for the main frame neither reloads nor hides the page.
        client.onReceivedError(webView, request("https://ads.example/banner.png", mainFrame = false), offline)
        assertEquals("an image failing leaves the page", 0, shadowOf(webView).reloadInvocations)
        assertEquals(View.VISIBLE, root.id(R.id.webview))

        // Nine failures reload nine times; finishing the page resets the count, so ten more
        // failures reload ten times, 19 in all. The next failure, the eleventh since the reset, no
        // longer reloads and swaps the page and both banners for the error layout.
        repeat(9) { client.onReceivedError(webView, request(modsPage), offline) }
        client.onPageFinished(webView, modsPage)
        client.onPageFinished(webView, modsPage)
        repeat(10) { client.onReceivedError(webView, request(modsPage), offline) }
        assertEquals("a loaded page resets the count", 19, shadowOf(webView).reloadInvocations)
        assertEquals(View.GONE, root.id(R.id.errorLayout))
        client.onReceivedError(webView, request(modsPage), offline)
        assertEquals(19, shadowOf(webView).reloadInvocations)
        assertEquals(View.VISIBLE, root.id(R.id.errorLayout))
        assertEquals(View.GONE, root.id(R.id.webview))
        assertEquals(View.GONE, root.id(R.id.adView))
        assertEquals(View.GONE, root.id(R.id.bottomAdView))
    }

    @Test
    fun scrollingSwapsTheBanners() {
        val activity = launchMain()
        val root = activity.mods().requireView()
        // Robolectric's WebView has no height to scroll through, so the scroll view reports the
        // scroll as it would on a device.
        val scroll = root.findViewById<NestedScrollView>(R.id.nestedScrollView)
        // onScrollChanged is protected in View, so it is called by reflection with arguments (l,
        // t, oldl, oldt); only the vertical values matter here.
        val scrolled = View::class.java.getDeclaredMethod("onScrollChanged", Int::class.java, Int::class.java, Int::class.java, Int::class.java)
            .apply { isAccessible = true }
        val appBarHeight = root.findViewById<View>(R.id.appBarLayout).height
        // Scrolling one pixel past half the app bar's height hides the top banner and shows the
        // bottom one; going back to exactly half restores the top banner, so the switch happens
        // once the offset exceeds half the height.
        scrolled.invoke(scroll, 0, appBarHeight / 2 + 1, 0, 0)
        assertEquals(View.GONE, root.id(R.id.adView))
        assertEquals(View.VISIBLE, root.id(R.id.bottomAdView))
        scrolled.invoke(scroll, 0, appBarHeight / 2, 0, appBarHeight / 2 + 1)
        assertEquals(View.VISIBLE, root.id(R.id.adView))
        assertEquals(View.GONE, root.id(R.id.bottomAdView))
    }

    /**
     * Serves the ten bytes of "pack bytes" locally, optionally stopping the server first so that
     * the transfer fails. It then fires the WebView's download listener with a content disposition
     * naming castle.mcaddon and returns the text of the first toast that follows.
     * ShadowToast.reset clears earlier toasts so that an older one cannot be returned.
     */
    private fun download(activity: MainActivity, withLength: Boolean, stopped: Boolean = false): String {
        val server = serve("pack bytes".toByteArray(), withLength)
        if (stopped) server.stop(0)
        ShadowToast.reset()
        try {
            val url = "http://127.0.0.1:${server.address.port}/files/get"
            shadowOf(activity.mods().webView).downloadListener.onDownloadStart(
                url, "agent", "attachment; filename=\"castle.mcaddon\"", "application/octet-stream", 10)
            idle()
            // The progress dialog has to be on screen before the transfer's toast arrives.
            assertNotNull("progress dialog", ShadowDialog.getShownDialogs().first().findViewById(R.id.progressText))
            waitFor { ShadowToast.getTextOfLatestToast() != null }
        } finally {
            server.stop(0)
        }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun downloadSavesTheFileAndOffersInstall() {
        installGame()
        val activity = launchMain()
        assertEquals("Download completed", download(activity, withLength = true))
        // The saved file takes its name from the content disposition, not from the URL path.
        val file = File(activity.filesDir, "castle.mcaddon")
        assertEquals("pack bytes", file.readText())

        // Install sends the game's package a content URI from the app's file provider, with read
        // permission granted on it.
        latestAlert().findViewById<Button>(R.id.btnInstall)!!.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.mojang.minecraftpe", intent.component!!.packageName)
        assertEquals("content://com.fendania.trmc.provider/files/castle.mcaddon", intent.dataString)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun installWithoutTheGameSaysSo() {
        // checkActivities(true) makes starting an activity that nothing resolves throw, as it
        // would on a device without the game.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val activity = launchMain()
        download(activity, withLength = true)
        val dialog = latestAlert()
        dialog.findViewById<Button>(R.id.btnInstall)!!.performClick()
        assertEquals("Minecraft is not installed or cannot open the file", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun downloadWithoutLengthCompletesAndAFailedOneSaysSo() {
        val activity = launchMain()
        // Against a stopped server the download fails, leaves no partial file and closes every
        // dialog it opened.
        assertEquals("Download error", download(activity, withLength = true, stopped = true))
        assertFalse(File(activity.filesDir, "castle.mcaddon").exists())
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })

        // A response with no declared length still completes and saves every byte.
        assertEquals("Download completed", download(activity, withLength = false))
        assertEquals("pack bytes", File(activity.filesDir, "castle.mcaddon").readText())
    }

    @Test
    fun rotatingDuringADownloadCancelsIt() {
        // The handler blocks on the latch, so the download is still in flight when the activity is
        // recreated; releasing it afterwards lets the four bytes arrive.
        val release = CountDownLatch(1)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                release.await()
                exchange.sendResponseHeaders(200, 4)
                exchange.responseBody.use { it.write("pack".toByteArray()) }
            }
            start()
        }
        try {
            val activity = launchMain()
            shadowOf(activity.mods().webView).downloadListener.onDownloadStart(
                "http://127.0.0.1:${server.address.port}/castle.mcaddon", "agent", "", "application/octet-stream", 4)
            idle()
            activity.recreate()
            idle()
            release.countDown()
            // Waits for all four bytes to be written, then gives the main thread time to post any
            // late toast; none may appear once the activity that started the download has been
            // recreated.
            waitFor { File(activity.filesDir, "castle.mcaddon").length() == 4L }
            Thread.sleep(300)
            idle()
            assertEquals(null, ShadowToast.getTextOfLatestToast())
        } finally {
            server.stop(0)
        }
    }
}
