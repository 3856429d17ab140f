/*
 * Shows a web page of add-ons in a WebView inside a scrolling layout, with two banner ads that
 * swap visibility as the page scrolls and an interstitial ad loaded up front. The WebViewClient
 * covers the page with a spinner while it loads. It retries a failed main-frame load a bounded
 * number of times and then shows an error layout, and it hands store links and two other hosts'
 * links to outside apps. A download started from the page runs on the view's coroutine scope,
 * writing the file to app storage on the IO dispatcher while pushing progress to a dialog. On
 * success, the saved path drives an install dialog that passes the file to another app, while the
 * host reaches reload and back-navigation through the public methods.
 */
package com.fendania.trmc

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.appbar.AppBarLayout

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Open, so it can be subclassed; it fulfils ReloadableFragment by loading the start page again.
 */
open class AddonFragment : Fragment(), ReloadableFragment {

    /**
     * Public so the host can drive it; being lateinit, it must not be read before onCreateView,
     * which is why onSaveInstanceState checks isInitialized first.
     */
    lateinit var webView: WebView
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var bottomAdView: AdView
    private lateinit var adView: AdView
    private lateinit var progressBar: ProgressBar
    private lateinit var whiteBackground: View
    private var isInterstitialAdClosed = false

    /**
     * Assigned by downloadFromUrl only after the whole body has been written, and read by
     * downloadFile only when that call returned true, so it is set by the time it is used.
     */
    private lateinit var downloadedFilePath: String
    private var isDownloadComplete = false

    /**
     * Counts main-frame failures in a row. With maxReloadAttempts at 10, failures one to ten each
     * trigger a reload (count 0 to 9), and the eleventh shows the error layout.
     */
    private var reloadAttempts = 0
    private val maxReloadAttempts = 10
    /**
     * Raised by a main-frame error and cleared at the end of onPageFinished, so the finish
     * callback that follows a failed load does not zero the retry count.
     */
    private var pageLoadFailed = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_addon, container, false)

        nestedScrollView = view.findViewById(R.id.nestedScrollView)
        appBarLayout = view.findViewById(R.id.appBarLayout)
        bottomAdView = view.findViewById(R.id.bottomAdView)
        adView = view.findViewById(R.id.adView)
        webView = view.findViewById(R.id.webview)
        progressBar = view.findViewById(R.id.progressBar)
        whiteBackground = view.findViewById(R.id.whiteBackground)

        (activity as? AppCompatActivity)?.supportActionBar?.hide()

        nestedScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            handleScroll(scrollY)
        })

        // adRequest is shared by the top banner and the interstitial load; the bottom banner gets
        // its own request.
        var adRequest = AdRequest.Builder().build()
        val adRequest2 = AdRequest.Builder().build()

        bottomAdView.loadAd(adRequest2)
        // The bottom banner starts hidden; handleScroll shows it once the page has scrolled past
        // half the app bar.
        bottomAdView.visibility = View.GONE

        adView.loadAd(adRequest)

        // The loaded ad is kept in mInterstitialAd for showInterstitial; a failed load leaves it
        // null, so a later download only logs.
        InterstitialAd.load(requireContext(),resources.getString(R.string.interstitialAdCode), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                mInterstitialAd = null
            }
        })

        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.javaScriptEnabled = true
        // Sends a fixed mobile browser user-agent instead of the WebView default.
        webView.settings.userAgentString = "Mozilla/5.0 (Linux; Android 8.0; Pixel 2) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.101 Mobile Safari/537.36"
        webView.webViewClient = object : WebViewClient() {

            // The cover and spinner go up at every page start and come down in onPageFinished.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar.visibility = View.VISIBLE
                whiteBackground.visibility = View.VISIBLE
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only the page itself failing counts; a failed image or ad leaves the page shown.
                if (request?.isForMainFrame != true) return
                pageLoadFailed = true
                // The WebView stays hidden while reloads are retried, so a half-failed page is not
                // shown.
                webView.visibility = View.GONE

                if (reloadAttempts < maxReloadAttempts) {
                    Log.d("Hey", reloadAttempts.toString())
                    reloadAttempts++
                    webView.reload()
                } else {
                    showErrorInWebView()
                }

            }

            // Looks up the error layout from the root inflated in onCreateView, which the closure
            // captures, and hides both banners along with the page.
            private fun showErrorInWebView() {
                webView.visibility = View.GONE
                adView.visibility = View.GONE
                bottomAdView.visibility = View.GONE

                whiteBackground.visibility = View.VISIBLE

                view.findViewById<FrameLayout>(R.id.errorLayout).visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // A page that loads without failing starts the reload count afresh.
                if (!pageLoadFailed) reloadAttempts = 0
                pageLoadFailed = false
                // Callbacks can arrive after the fragment has detached, and reading resources then
                // would throw, so UI work runs only while it is attached.
                if (isAdded && context != null) {
                    progressBar.visibility = View.GONE
                    whiteBackground.visibility = View.GONE
                    webView.visibility = View.VISIBLE

                    // Each finished page starts at the top rather than at the previous page's
                    // scroll offset.
                    nestedScrollView.scrollTo(0, 0)

                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // WebView reads this value as a percentage of the page's width-fitted
                        // scale.
                        webView.setInitialScale(180)
                    }
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request turns into the text "null", which matches no branch below, so the
                // WebView loads it itself.
                val url = request?.url.toString()

                // Google Play
                if (url.contains("play.google.com/store/apps/details?id=com.trmc.app")) {
                    // ACTION_VIEW on the https link lets the system choose a store app or a
                    // browser; returning true keeps the WebView from loading it.
                    val intent = Intent(Intent.ACTION_VIEW, url.toUri())
                    startActivity(intent)
                    return true
                } else if (url.startsWith("https://play.google.com/")) {
                    // Por si es solo una ruta distinta de la app trmc
                    val intent = Intent(Intent.ACTION_VIEW, "market://$url".toUri())
                    startActivity(intent)
                    return true
                }

                // Discord
                else if(url.startsWith("https://discord.gg/")){
                    // Built the same way, by prefixing the full https URL with the app scheme.
                    val intent = Intent(Intent.ACTION_VIEW, "discord://$url".toUri())

                    // A null context also counts as no handler, so the plain URL goes to a
                    // browser.
                    val canHandleDiscord = context?.packageManager?.let { intent.resolveActivity(it) } != null

                    if (canHandleDiscord) {
                        startActivity(intent)
                    } else {
                        startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
                    }
                    return true
                }

                // Patreon
                else if(url.startsWith("https://www.patreon.com/")){
                    val intent = Intent(Intent.ACTION_VIEW, "patreon://$url".toUri())

                    // Same rule as above: without a resolving app, the original https link is
                    // opened instead.
                    val canHandlePatreon = context?.packageManager?.let { intent.resolveActivity(it) } != null

                    if (canHandlePatreon) {
                        startActivity(intent)
                    } else {
                        startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
                    }
                    return true
                }

                // Any other URL stays inside the WebView.
                return false
            }
        }

        // The file name is guessed from the URL, the Content-Disposition header and the MIME type.
        // The interstitial is shown right away while the download runs in its coroutine.
        webView.setDownloadListener { url, _, contentDisposition, mimetype, _ ->
            val fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)

            downloadFile(requireContext(), url, fileName)

            showInterstitial()

        }

        // restoreState returns null when nothing could be restored, so a first start and a failed
        // restore both load the start page.
        if (savedInstanceState?.let { webView.restoreState(it) } == null) {
            webView.loadUrl("https://www.addon-portal.example/p/mods.html")
        }

        return view
    }

    private fun downloadFile(context: Context, url: String, filename: String) {
        // Bound to the view, so leaving or rotating the screen cancels the download instead of
        // running on into a detached fragment.
        viewLifecycleOwner.lifecycleScope.launch {

            // The dialog cannot be cancelled, so it stays up until the finally block dismisses it.
            val dialogView = layoutInflater.inflate(R.layout.progress_bar, null)
            val progressBar = dialogView.findViewById<ProgressBar>(R.id.progressBar)
            val progressText = dialogView.findViewById<TextView>(R.id.progressText)

            val progressDialog = AlertDialog.Builder(context)
                .setView(dialogView)
                .setCancelable(false)
                .create()

            progressDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

            progressDialog.show()

            try{
                // Network and disk work run on the IO dispatcher; downloadFromUrl switches back to
                // Main for each progress update.
                val downloadResult = withContext(Dispatchers.IO) {
                    downloadFromUrl(url, filename, context, progressBar, progressText)
                }
                if (downloadResult) {
                    Toast.makeText(context, "Download completed", Toast.LENGTH_LONG).show()
                    isDownloadComplete = true

                    openMinecraftFile(requireContext(), downloadedFilePath)

                } else {
                    Toast.makeText(context, "Download error", Toast.LENGTH_LONG).show()
                }
            }finally {
                // Runs on success, on failure and when the scope is cancelled, so the dialog never
                // outlives the download.
                progressDialog.dismiss()
            }
        }
    }

    /**
     * Returns true only after the whole body is copied and the path is stored; an IOException is
     * logged and gives false, while other exceptions pass up to downloadFile.
     */
    private suspend fun downloadFromUrl(url: String, filename: String, context: Context, progressBar: ProgressBar, progressText: TextView): Boolean {
        return try {
            val connection = URL(url).openConnection()
            val fileSize = connection.contentLength

            // -1 means the server sent no length (e.g. chunked encoding); only an empty body fails.
            if (fileSize == 0) {
                Log.d("Download", "Tamaño del archivo inválido: $fileSize")
                return false
            }

            // Saved under the app's private files directory; a file of the same name is
            // overwritten.
            val file = File(context.filesDir, filename)

            connection.getInputStream().use { input ->
                FileOutputStream(file).use { output ->
                    val buffer = ByteArray(5 * 1024 * 1024)  // 5 mb
                    var bytesRead: Int
                    var totalBytesRead = 0L
                    var lastUpdateTime = System.currentTimeMillis()

                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        output.write(buffer, 0, bytesRead)
                        totalBytesRead += bytesRead

                        // Progress is pushed at most about every 500 ms, and only when the length
                        // is known, so an unknown length leaves the bar untouched until the end.
                        if (fileSize > 0 && System.currentTimeMillis() - lastUpdateTime > 500) {
                            // totalBytesRead is a Long, so the multiply does not overflow; for
                            // example, 2,500,000 of 10,000,000 bytes gives 250,000,000 /
                            // 10,000,000 = 25.
                            val progress = ((totalBytesRead * 100) / fileSize).toInt()

                            withContext(Dispatchers.Main) {
                                progressBar.progress = progress
                                progressText.text = "$progress%"
                            }

                            lastUpdateTime = System.currentTimeMillis()
                        }
                    }
                }
            }

            // Set to 100% after the copy whether or not the length was known.
            withContext(Dispatchers.Main) {
                progressBar.progress = 100
                progressText.text = "100%"
            }

            downloadedFilePath = file.absolutePath
            Log.d("Download", "Descarga completada")
            true
        } catch (e: IOException) {
            Log.e("Download", "Error en la descarga: ${e.message}", e)
            false
        }
    }


    /**
     * Loads the start URL rather than reloading the current page, so the host always returns to
     * the add-on list.
     */
    override fun reload() {
        webView.loadUrl("https://www.addon-portal.example/p/mods.html")
    }

    private var mInterstitialAd: InterstitialAd? = null

    /**
     * Shows the ad loaded in onCreateView; since nothing here loads another one, later downloads
     * only log.
     */
    private fun showInterstitial() {
        if(mInterstitialAd != null){
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {}

                override fun onAdShowedFullScreenContent() {
                    // Clearing the reference once shown means each loaded ad is shown at most
                    // once.
                    mInterstitialAd = null
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {}
            }

            mInterstitialAd?.show(requireActivity())
        }else{
            Log.d("Interstitial","No estoy listo")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The state can be saved before onCreateView has run, when the WebView is not yet
        // assigned.
        if (this::webView.isInitialized) {
            webView.saveState(outState)
        }
    }

    private var alreadyOpened = false

    private fun handleScroll(scrollY: Int) {
        // For example, with an app bar 200 px tall, scrolling past 100 px hides the top banner and
        // shows the bottom one.
        if (scrollY > appBarLayout.height / 2) { // Verifica si el scrollY es mayor a la mitad del AppBarLayout
            adView.visibility = View.GONE
            bottomAdView.visibility = View.VISIBLE
        } else {
            adView.visibility = View.VISIBLE
            bottomAdView.visibility = View.GONE
        }
    }

    /**
     * Reports the WebView's own history, letting the host decide whether back goes to the previous
     * page or leaves.
     */
    fun canGoBack():Boolean {
        return if (webView.canGoBack()) {
            true
        } else {
            false
        }
    }

    /**
     * Does nothing when the WebView has no history.
     */
    fun goBack() {
        if (webView.canGoBack()) {
            webView.goBack()
        }
    }

    /**
     * Asks the user before handing the downloaded file to another app; a missing file only gives a
     * toast.
     */
    private fun openMinecraftFile(context: Context, filePath: String) {
        val file = File(filePath)

        if (file.exists()) {
            val dialogView = layoutInflater.inflate(R.layout.custom_dialog_layout, null)

            val dialog = AlertDialog.Builder(requireContext())
                .setView(dialogView)
                .create()

            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

            val btnInstall = dialogView.findViewById<Button>(R.id.btnInstall)
            val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)

            btnInstall.setOnClickListener {
                val uri =
                    FileProvider.getUriForFile(context, context.packageName + ".provider", file)
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    // The package-archive MIME type is paired with an explicit component, so only
                    // that one activity is targeted.
                    setDataAndType(uri, "application/vnd.android.package-archive")
                    // The read grant lets the receiving app open the content URI, and NEW_TASK is
                    // needed because the passed context need not be an activity.
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                    setClassName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity")
                }

                try {
                    // When that component is absent, resolveActivity gives null and a toast is
                    // shown; the catch covers a start that fails anyway.
                    if (intent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(intent)
                    } else {
                        Toast.makeText(
                            context,
                            "There's no available app to open this file",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        context,
                        "Minecraft is not installed or cannot open the file",
                        Toast.LENGTH_LONG
                    ).show()
                }

                // The dialog closes whatever the outcome of the launch.
                dialog.dismiss()
            }

            btnCancel.setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()
        } else {
            Toast.makeText(context, "The file is not in the expected location", Toast.LENGTH_LONG).show()
        }
    }

}
