/*
 * Hosts the navigation graph and bottom navigation bar, and runs a fixed startup sequence in
 * onCreate: register the notification channel, load preferences, apply a stored locale override,
 * prompt for terms and notifications, then inflate the layout and wire navigation. The preferences
 * file "TRMCPreferences" holds the terms flag, the notification-prompt flag and the language
 * settings read here. A destination listener toggles the bottom bar and refreshes the options
 * menu, which onPrepareOptionsMenu then hides or shows by destination. Back presses go first to
 * the terms fragment, then to an addon fragment, before the default behaviour. Storage permission
 * results can close the activity.
 */
package com.fendania.trmc

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.fendania.trmc.databinding.ActivityMainBinding

import java.util.Locale

class MainActivity : AppCompatActivity() {
    /**
     * Tag for the interstitial ad callbacks' log lines.
     */
    val TAG = "MainActivity"
    /**
     * Read from preferences in onCreate and set true by either button of the notification dialog.
     * After a button press it is saved, so the dialog is not offered on later launches.
     */
    private var notificationPermissionRequested = false


    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityMainBinding
    private lateinit var navController: NavController

    private var currentLevel = 0
    private lateinit var sharedPreferences: SharedPreferences

    private lateinit var nextLevelButton: Button
    private var levelTextView: TextView? = null
    /**
     * onDestroy unregisters this receiver when it is non-null.
     */
    private var onComplete: BroadcastReceiver? = null

    /**
     * Set when an interstitial finishes loading. Cleared to null when the ad is dismissed, fails
     * to show or fails to load, so a non-null value means a loaded ad that has not been used yet.
     */
    var interstitialAd: InterstitialAd? = null


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Registering a channel id that already exists only updates its name and description, so
        // calling this on every creation does not duplicate the channel.
        createNotificationChannel()

        // Must be assigned before the locale block, verifyTermsAndConditions and
        // configureAdRequestBasedOnAge, which all read it.
        sharedPreferences = getSharedPreferences("TRMCPreferences", Context.MODE_PRIVATE)
        notificationPermissionRequested =
            sharedPreferences.getBoolean("notificationPermissionRequested", false)
        // The language stored by LanguageFragment applies, as it does there, before any view is inflated.
        if (sharedPreferences.getBoolean("OverrideLanguage", false)) {
            // Both keys are needed. With OverrideLanguage true and AppLanguage "es", the default
            // Locale and the resource configuration switch to Spanish. If AppLanguage is missing,
            // the let block is skipped and the system locale stays.
            sharedPreferences.getString("AppLanguage", null)?.let { language ->
                Locale.setDefault(Locale(language))
                resources.configuration.setLocale(Locale(language))
                resources.updateConfiguration(resources.configuration, resources.displayMetrics)
            }
        }



        // Dialog buttons are only clicked after onCreate returns. By then navController, which the
        // terms dialog's Accept button uses, has been assigned further down.
        verifyTermsAndConditions()

        Log.d("Hey-1", notificationPermissionRequested.toString())

        // This can show a second dialog in the same launch as the terms dialog. It is created
        // later, so it appears above the terms dialog.
        checkAndRequestPermissions()
        Log.d("Hey2", notificationPermissionRequested.toString())


        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureAdRequestBasedOnAge(sharedPreferences)
        MobileAds.initialize(this){}
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController
        // Only thirdFragment and settingsFragment call invalidateOptionsMenu. Those are the two
        // destinations that onPrepareOptionsMenu tests, so the menu is re-prepared whenever either
        // is entered.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {


                R.id.termsConditionsReadOnlyFragment ->
                    // Oculta el BottomNavigationView en TermsConditionsReadOnlyFragment
                    binding.bottomNavView.visibility = View.GONE

                R.id.notificationsFragment ->
                    // Oculta el BottomNavigationView en NotificationsFragment
                    binding.bottomNavView.visibility = View.GONE

                R.id.contactFragment ->
                    // Oculta el BottomNavigationView en ContactFragment
                    binding.bottomNavView.visibility = View.GONE

                R.id.thirdFragment ->
                // Muestra el BottomNavigationView en ThirdFragment
                {
                    invalidateOptionsMenu()
                    binding.bottomNavView.visibility = View.VISIBLE

                }
                R.id.settingsFragment ->
                // Oculta el BottomNavigationView en SettingsFragment
                {
                    invalidateOptionsMenu()
                    binding.bottomNavView.visibility = View.GONE
                }


                else ->
                    // Muestra el BottomNavigationView en los demás fragmentos
                    binding.bottomNavView.visibility = View.VISIBLE
            }
        }


        // Configure the Back Button
        val topLevelDestinations = setOf(
            R.id.firstFragment,
            R.id.secondFragment,
            R.id.thirdFragment
        )
        // Up is not offered on the three top-level destinations. The fallback returns false, so
        // when the controller cannot go up, NavigationUI.navigateUp returns false and
        // onSupportNavigateUp falls through to super.
        appBarConfiguration = AppBarConfiguration.Builder(
            topLevelDestinations
        )
            .setOpenableLayout(null) // Deshabilita el DrawerLayout
            .setFallbackOnNavigateUpListener {
                // Devuelve `false`: la navegación hacia arriba no se gestiona aquí
                false
            }
            .build()
        // Keeps the action bar title in step with destinations, even though the bar is hidden at
        // the end of onCreate.
        setupActionBarWithNavController(navController, appBarConfiguration)
        binding.bottomNavView.setupWithNavController(navController)


        // This call must come after setupWithNavController, because it replaces the listener that
        // call installed. Every selection then passes through handleBottomNavigationItemSelected,
        // which hands new destinations back to NavigationUI. Swapping the two lines would
        // overwrite the reselect handling.
        binding.bottomNavView.setOnNavigationItemSelectedListener { item ->
            handleBottomNavigationItemSelected(item)
        }
        // Oculta la barra superior
        supportActionBar?.hide()

    }

    private fun verifyTermsAndConditions() {
        // A missing key counts as not accepted, so a first launch always shows the terms dialog.
        val accepted = sharedPreferences.getBoolean("TermsAccepted", false)
        if (!accepted) {
            showTermsConditionsDialog()
        }
    }

    /**
     * Destinations other than these two keep whatever item visibility was last set.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Oculta todos los items en SettingsFragment
        if (navController.currentDestination?.id == R.id.settingsFragment) {
            for (i in 0 until menu.size()) {
                menu.getItem(i).isVisible = false
            }
        }

        // Muestra todos los items en ThirdFragment
        if (navController.currentDestination?.id == R.id.thirdFragment) {
            for (i in 0 until menu.size()) {
                menu.getItem(i).isVisible = true
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Not cancelable, so only the two buttons can close it. Accept opens termsConditionsFragment,
     * not the read-only variant. Cancel shows a toast and finishes the activity.
     */
    private fun showTermsConditionsDialog() {
        AlertDialog.Builder(this)
            .setTitle("Terms and Conditions")
            .setMessage("You need to accept the terms and conditions to use the app.")
            .setPositiveButton("Accept") { _, _ ->
                // Redirige al fragmento de términos y condiciones
                navController.navigate(R.id.termsConditionsFragment)
            }
            .setNegativeButton("Cancel") { _, _ ->
                // Cierra la aplicación si no acepta
                Toast.makeText(
                    this, "You need to accept the terms and conditions to use the app.",
                    Toast.LENGTH_LONG
                ).show()
                // The toast stays on screen after the activity finishes.
                finish() // Cierra la actividad actual
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Public so code holding this activity can toggle the bar. The destination listener sets
     * visibility again on the next navigation change.
     */
    fun hideBottomNav() {
        binding.bottomNavView.visibility = View.GONE
    }

    fun showBottomNav() {
        binding.bottomNavView.visibility = View.VISIBLE
    }

    // Función para guardar el estado de `notificationPermissionRequested`
    private fun saveNotificationPermissionRequested(value: Boolean) {
        // Looks up the same file by name, so it writes to the same preferences as the field.
        // apply() updates memory at once and writes to disk in the background.
        val sharedPreferences = getSharedPreferences("TRMCPreferences", Context.MODE_PRIVATE)
        with(sharedPreferences.edit()) {
            putBoolean("notificationPermissionRequested", value)
            apply()
        }
    }



    /**
     * The prompt appears only when notifications are disabled and the flag is still false.
     * Example: notifications off and flag false shows the dialog. Tapping Cancel saves true, so
     * the next launch skips it even if notifications stay off. Dismissing the dialog with back
     * touches no button, so the flag stays false.
     */
    private fun checkAndRequestPermissions() {


        Log.d("Hey aqui dentro", notificationPermissionRequested.toString())
        Log.d("Hey aqui dentro", NotificationManagerCompat.from(this).areNotificationsEnabled().toString())

        if (!NotificationManagerCompat.from(this)
                .areNotificationsEnabled() && !notificationPermissionRequested
        ) {
            val alertDialog = AlertDialog.Builder(this)
                .setTitle("Notifications")
                .setMessage("Allow notifications to be notified of updates and new mods?")
                .setPositiveButton("Allow") { _, _ ->
                    notificationPermissionRequested = true
                    saveNotificationPermissionRequested(true) // Guardar en SharedPreferences

                    Log.d("Hey acepto", notificationPermissionRequested.toString())

                    // Opens the system notification settings for this package, using the literal
                    // action string and package extra.
                    val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                    intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                    startActivity(intent)
                }
                .setNegativeButton("Cancel") { dialog, _ ->
                    notificationPermissionRequested = true
                    saveNotificationPermissionRequested(true) // Guardar también en caso de cancelación

                    Log.d("Hey cancelo", notificationPermissionRequested.toString())

                    dialog.dismiss()
                }
                .create()

            alertDialog.show()
        }
    }


    /**
     * Only request code 100 is handled. An empty grantResults array, as from an interrupted
     * request, counts as a denial. If a rationale should be shown, the request is explained and
     * repeated. Otherwise, such as after the user chose not to be asked again, a toast is shown
     * and the activity finishes.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    explainPermissionAndRequestAgain()

                } else {
                    Toast.makeText(
                        this,
                        "This permission is necessary for TRMC to work, please accept it",
                        Toast.LENGTH_LONG
                    ).show()
                    finish()

                }
            }
        }
    }

    /**
     * resultCode is ignored. On API 30+ the grant is read directly from
     * Environment.isExternalStorageManager, and without it the activity finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PERMISSION_REQUEST_MANAGE_EXTERNAL_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Toast.makeText(
                    this,
                    "This permission is necessary for TRMC to work, please accept it",
                    Toast.LENGTH_LONG
                ).show()
                finish()

            }
        }
    }

    /**
     * The only button is Allow, which repeats the request under code 100. That sends the result
     * back to onRequestPermissionsResult, which can reach this dialog again while the rationale
     * flag stays true. Closing the dialog with back or outside touch triggers the cancel listener,
     * which finishes the activity.
     */
    private fun explainPermissionAndRequestAgain() {
        AlertDialog.Builder(this)
            .setTitle("Necessary permission")
            .setMessage("This permission is necessary for TRMC to work, please accept it")
            .setPositiveButton("Allow") { _, _ ->
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE
                )
            }
            .setOnCancelListener {
                Toast.makeText(
                    this,
                    "It is required to allow access to files for the app to function correctly",
                    Toast.LENGTH_LONG
                ).show()
                finish()
            }
            .create()
            .show()
    }

    /**
     * Runs before the bar updates its selection, so selectedItemId still holds the previous item
     * and equality means a reselect. The current fragment is the first child of the
     * NavHostFragment, and first() needs at least one child. Returning true consumes the reselect
     * without navigating. Otherwise, onNavDestinationSelected's result decides whether the new
     * item is highlighted.
     */
    private fun handleBottomNavigationItemSelected(item: MenuItem): Boolean {
        // Verifica si el ítem seleccionado es el mismo que el actual
        if (item.itemId == binding.bottomNavView.selectedItemId) {
            // Si es el mismo fragmento seleccionado, lo recarga
            Log.d("Reload", "Activated")

            val currentFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                ?.childFragmentManager?.fragments?.first()
            if (currentFragment is ReloadableFragment) {
                currentFragment.reload()
            }
            return true // Consumir el evento


        }
        // De lo contrario, delega al NavController
        return NavigationUI.onNavDestinationSelected(item, navController)
    }

    /**
     * Returns true to allow back navigation. Only a TermsConditionsFragment on screen can refuse
     * it, through allowBackPress.
     */
    fun handleOnBackPressedFromTermsFragment(): Boolean {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.fragments?.first()

        if (currentFragment is TermsConditionsFragment) {
            return currentFragment.allowBackPress()
        }

        return true
    }

    /**
     * Order matters: the terms fragment's veto is checked first, then an AddonFragment may consume
     * the press through its own history, and only then does the default back behaviour pop the
     * stack.
     */
    override fun onBackPressed() {
        if (!handleOnBackPressedFromTermsFragment()) {
            return
        }

        val currentFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.fragments?.first()

        if (currentFragment is AddonFragment) {
            if (currentFragment.canGoBack()) {
                currentFragment.goBack()
                return
            }
        }

        // Si no hay fragmentos específicos que manejen el onBackPressed, realiza la acción predeterminada
        super.onBackPressed()
    }


    override fun onSupportNavigateUp(): Boolean {
        // Tries the controller first and falls back to the default Up handling when it returns
        // false.
        return NavigationUI.navigateUp(navController, appBarConfiguration)
                || super.onSupportNavigateUp()
    }

    override fun onDestroy() {
        onComplete?.let {
            // Unregistered before super.onDestroy while the context is still valid.
            unregisterReceiver(it)
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Keeps the two flows apart: 100 is checked in onRequestPermissionsResult, 101 in
         * onActivityResult.
         */
        private const val PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 100
        private const val PERMISSION_REQUEST_MANAGE_EXTERNAL_STORAGE = 101
    }

    /**
     * Inflate the options menu
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        // Returning true makes the menu exist; onPrepareOptionsMenu then adjusts item visibility
        // per destination.
        return true
    }

    /**
     * Handle options menu item selections
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the settings item is handled here; every other item goes to the default handling.
        return if (item.itemId == R.id.action_settings) {
            navController.navigate(R.id.settingsFragment)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun loadInterstitialAd() {
        // Crear una solicitud de anuncio.
        val adRequest = AdRequest.Builder().build()


        // Loads asynchronously, and the callback runs once with either onAdLoaded or
        // onAdFailedToLoad.
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest ,object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                // Both success and failure enable nextLevelButton, so the button becomes usable
                // whether or not an ad is available.
                nextLevelButton.isEnabled = true

                Toast.makeText(this@MainActivity, "onAdLoaded()", Toast.LENGTH_SHORT).show()
                ad.fullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            // An interstitial can be shown only once, so the reference is dropped
                            // after dismissal or a failed show.
                            interstitialAd = null
                            Log.d(TAG, "The ad was dismissed.")
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            interstitialAd = null
                            Log.d(TAG, "The ad failed to show.")
                        }

                        override fun onAdShowedFullScreenContent() {
                            Log.d(TAG, "The ad was shown.")
                        }
                    }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.i(TAG, loadAdError.message)
                interstitialAd = null
                nextLevelButton.isEnabled = true

                // Locale.ENGLISH keeps the %d code in ASCII digits even when the default locale
                // was overridden in onCreate. The result reads like "domain: X, code: N, message:
                // M".
                val error = String.format(
                    Locale.ENGLISH,
                    "domain: %s, code: %d, message: %s",
                    loadAdError.domain, loadAdError.code, loadAdError.message
                )
                Toast.makeText(
                    this@MainActivity,
                    "onAdFailedToLoad() with error: $error",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }


    /**
     * The id "updates_mods_channel" is the key under which notifications for this channel are
     * posted. IMPORTANCE_DEFAULT allows sound but not heads-up display.
     */
    private fun createNotificationChannel() {
        val name = "Updates"
        val descriptionText = "Get notified of new updates"
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel("updates_mods_channel", name, importance).apply {
            description = descriptionText
        }
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }


}
