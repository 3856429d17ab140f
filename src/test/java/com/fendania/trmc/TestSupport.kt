package com.fendania.trmc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Runs the tasks queued on the main looper; without it, posted work, dialogs and navigation would
 * not happen.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun prefs(): SharedPreferences =
    RuntimeEnvironment.getApplication().getSharedPreferences("TRMCPreferences", Context.MODE_PRIVATE)

/** MainActivity as a user who accepted the terms before meets it. */
fun launchMain(): MainActivity {
    // FileProvider keeps the roots of the first files folder it saw, and each test has its own.
    FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let {
        (it.get(null) as MutableMap<*, *>).clear()
    }
    // commit writes synchronously, so the activity built next already sees the flag.
    prefs().edit().putBoolean("TermsAccepted", true).commit()
    // idle after setup lets posted work, such as the dialogs and fragment start, finish before the
    // test looks.
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
}

fun MainActivity.navigate(destination: Int) {
    findNavController(R.id.nav_host_fragment).navigate(destination)
    idle()
}

val MainActivity.destination: Int?
    get() = findNavController(R.id.nav_host_fragment).currentDestination?.id

/**
 * The nav host's first child fragment is the one shown; this throws if there is no host.
 */
val MainActivity.currentFragment: Fragment
    get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.first()

fun latestAlert(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

/** Waits for work that the code hands to other threads, running the main looper meanwhile. */
fun waitFor(condition: () -> Boolean) {
    // Gives up after 10 s, polling every 20 ms.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        idle()
    }
}

/** Installs the game app that the code names: its main activity, open to other apps. */
fun installGame() {
    val app = RuntimeEnvironment.getApplication()
    val game = ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity")
    // Exported, so that an activity of another app may start it.
    shadowOf(app.packageManager).addActivityIfNotPresent(game).exported = true
    shadowOf(app.packageManager).addIntentFilterForActivity(game, IntentFilter(Intent.ACTION_MAIN))
}

/** Serves [body] at every path on 127.0.0.1; without [withLength] it sends no content length. */
fun serve(body: ByteArray, withLength: Boolean = true): HttpServer =
    HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            exchange.sendResponseHeaders(200, if (withLength) body.size.toLong() else 0)
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

/** Writes a zip whose entries are the given names and contents. */
fun zip(file: File, entries: Map<String, ByteArray>): File {
    // use closes the stream, which writes the zip's central directory; without it the file is
    // unreadable.
    ZipOutputStream(file.outputStream()).use { out ->
        for ((name, data) in entries) {
            out.putNextEntry(ZipEntry(name))
            out.write(data)
            out.closeEntry()
        }
    }
    return file
}

/** A small solid PNG of one colour, as a pack icon. */
fun iconPng(color: Int): ByteArray {
    // 64 × 64 pixels. PNG is lossless, so the quality of 100 is ignored.
    val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
    return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
}
