/*
 * Robolectric tests of the downloads tab. Files written to filesDir before launch become rows in
 * its ListView, and the tests drive sorting, icons, taps and the three-dot row menu, checking the
 * files on disk, the adapter's order and the resulting dialogs, toasts and intents.
 * PublicDownloads takes the MediaStore authority and keeps inserted downloads as plain files in a
 * cache directory, so a copy to the public Downloads collection can be read back. rowMenu picks
 * menu items by position: the tests use 0 to copy, 1 to rename, 2 to share, 3 to delete and 4 to
 * install.
 */
package com.fendania.trmc

import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.database.Cursor
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.random.Random

/**
 * The device's public Downloads collection, as MediaStore serves it: Robolectric's own media
 * provider refuses names whose extension it has no MIME type for, which a device's does not.
 */
class PublicDownloads : ContentProvider() {
    /**
     * Created on first use, so the directory exists before openFile writes into it or a test reads
     * from it.
     */
    val dir: File by lazy { File(context!!.cacheDir, "Download").apply { mkdirs() } }

    /**
     * Answers an insert with the collection URI plus the display name, so the name becomes the
     * last path segment that openFile turns into a file.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri =
        uri.buildUpon().appendPath(values!!.getAsString(MediaStore.Downloads.DISPLAY_NAME)).build()

    /**
     * Opens the file named by that segment in whatever mode the caller asks for; a URI without a
     * last segment throws.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(dir, uri.lastPathSegment!!), ParcelFileDescriptor.parseMode(mode))

    override fun onCreate() = true
    /**
     * The remaining operations are inert: queries return no cursor, and deletes and updates report
     * zero rows.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DownloadsTest {
    /**
     * A getter, so each use reads the directory of the application that is current at that moment.
     */
    private val filesDir: File get() = RuntimeEnvironment.getApplication().filesDir

    private fun openDownloads(): Pair<MainActivity, ListView> {
        val activity = launchMain()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.thirdFragment
        idle()
        return activity to activity.findViewById(R.id.listView)
    }

    /**
     * File names in the adapter's order, which the tests compare either sorted or as the exact
     * expected order.
     */
    private val ListView.names get() = (0 until adapter.count).map { (adapter.getItem(it) as File).name }

    /** Taps the row's three dots and picks the context menu item at [item]. */
    private fun ListView.rowMenu(row: Int, item: Int) {
        getChildAt(row).findViewById<View>(R.id.iconThreeDots).performClick()
        idle()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)
        idle()
    }

    @Test
    fun listsPackFilesWithTheirOwnIcons() {
        // Only pack extensions are listed, matched without regard to case as plain.MCWORLD shows,
        // and build.mcstructure appears although it is not a zip; notes.txt is left out. The
        // nested pack's padding is 8 shl 20, that is 8,388,608 random bytes.
        zip(File(filesDir, "castle.mcaddon"), mapOf("pack_icon.png" to iconPng(Color.RED)))
        // The padding makes the nested icon the slower one to extract.
        zip(File(filesDir, "inner.mcaddon"), mapOf("skins.mcpack" to zip(File.createTempFile("nested", ".mcpack"),
            mapOf("pack_icon.png" to iconPng(Color.BLUE), "padding" to Random(1).nextBytes(8 shl 20))).readBytes()))
        zip(File(filesDir, "plain.MCWORLD"), mapOf("level.dat" to byteArrayOf(1)))
        File(filesDir, "notes.txt").writeText("not a pack")
        File(filesDir, "build.mcstructure").writeText("structure")

        val (activity, list) = openDownloads()
        assertEquals(listOf("build.mcstructure", "castle.mcaddon", "inner.mcaddon", "plain.MCWORLD"), list.names.sorted())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.noDownloads).visibility)

        // Waits until the icon's centre pixel has the expected colour, then checks that the
        // top-left pixel is transparent, which shows the corners were rounded.
        fun assertRoundedIcon(name: String, colour: Int, row: View = list.getChildAt(list.names.indexOf(name))) {
            val icon = row.findViewById<ImageView>(R.id.iconView)
            val bitmap = { (icon.drawable as? BitmapDrawable)?.bitmap }
            waitFor { bitmap()?.run { getPixel(width / 2, height / 2) } == colour }
            assertEquals("rounded corner", Color.TRANSPARENT, bitmap()!!.getPixel(0, 0))
        }
        assertRoundedIcon("castle.mcaddon", Color.RED)
        assertRoundedIcon("inner.mcaddon", Color.BLUE)

        // Passes inner's row as the convertView for castle's row, as a ListView does when it
        // recycles rows. The check after a one-second wait shows that the nested icon, which
        // arrives later, does not overwrite castle's icon on the reused view.
        val adapter = list.adapter as FileListAdapter
        val recycled = adapter.getView(list.names.indexOf("castle.mcaddon"),
            adapter.getView(list.names.indexOf("inner.mcaddon"), null, list), list)
        assertRoundedIcon("castle.mcaddon", Color.RED, recycled)
        Thread.sleep(1000)
        idle()
        assertRoundedIcon("castle.mcaddon", Color.RED, recycled)
    }

    @Test
    fun noPacksShowsTheEmptyView() {
        // A non-pack file on its own leaves the list empty and shows the empty view.
        File(filesDir, "notes.txt").writeText("not a pack")
        val (activity, list) = openDownloads()
        assertEquals(0, list.adapter.count)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.noDownloads).visibility)
    }

    @Test
    fun spinnerSortsByDateNameAndType() {
        // Each age is a number of minutes before a fixed instant, so c (1 minute) is newest and d
        // (4 minutes) oldest, which gives c, a, b, d when sorting by date.
        for ((age, name) in listOf(3 to "b.mcworld", 1 to "c.mcaddon", 2 to "a.mcworld", 4 to "d.mcaddon")) {
            File(filesDir, name).apply { writeText(name) }.setLastModified(1_700_000_000_000 - age * 60_000L)
        }
        val (activity, list) = openDownloads()
        assertEquals("newest first", listOf("c.mcaddon", "a.mcworld", "b.mcworld", "d.mcaddon"), list.names)
        val spinner = activity.findViewById<Spinner>(R.id.spinnerOrdenar)
        assertEquals(listOf("Date", "Name", "Type"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        // Name sorts alphabetically; Type puts the mcaddon files before the mcworld ones.
        spinner.setSelection(1)
        idle()
        assertEquals(listOf("a.mcworld", "b.mcworld", "c.mcaddon", "d.mcaddon"), list.names)
        spinner.setSelection(2)
        idle()
        assertEquals(listOf("c.mcaddon", "d.mcaddon", "a.mcworld", "b.mcworld"), list.names)
    }

    @Test
    fun tapOpensTheInstallDialog() {
        installGame()
        File(filesDir, "castle.mcaddon").writeText("pack")
        val (_, list) = openDownloads()
        // Tapping a row opens the install dialog, whose install button starts the game's main
        // activity with the file's content URI.
        list.performItemClick(list.getChildAt(0), 0, 0)
        idle()
        latestAlert().findViewById<Button>(R.id.btnInstall)!!.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.mojang.minecraftpe.MainActivity", intent.component!!.className)
        assertEquals("content://com.fendania.trmc.provider/files/castle.mcaddon", intent.dataString)

        // A second tap opens a fresh dialog, and its cancel button closes it.
        list.performItemClick(list.getChildAt(0), 0, 0)
        idle()
        val dialog = latestAlert()
        dialog.findViewById<Button>(R.id.btnCancel)!!.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun rowMenuCopiesSharesAndInstalls() {
        File(filesDir, "castle.mcaddon").writeText("pack")
        // Registering PublicDownloads under the MediaStore authority sends the copy there instead
        // of to Robolectric's own media provider.
        val downloads = Robolectric.setupContentProvider(PublicDownloads::class.java, MediaStore.AUTHORITY)
        val (activity, list) = openDownloads()

        list.rowMenu(0, 0)
        // The copy's toast may arrive after the menu click returns, so the test waits for it
        // before checking the copied file.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Copy completed", ShadowToast.getTextOfLatestToast())
        assertEquals("pack", File(downloads.dir, "castle.mcaddon").readText())

        list.rowMenu(0, 2)
        // Sharing starts a chooser that wraps the share intent, whose EXTRA_STREAM is the file
        // provider's URI for the file.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content://com.fendania.trmc.provider/files/castle.mcaddon",
            shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())

        list.rowMenu(0, 4)
        assertTrue(latestAlert().findViewById<Button>(R.id.btnInstall)!!.isShown)
    }

    @Test
    fun renameKeepsTheExtension() {
        File(filesDir, "castle.mcaddon").writeText("pack")
        val (_, list) = openDownloads()
        // Types a new base name into the dialog's EditText and confirms; the app keeps the old
        // extension, so fort becomes fort.mcaddon.
        fun rename(to: String) {
            list.rowMenu(0, 1)
            val dialog = latestAlert()
            (dialog.findViewById<ViewGroup>(R.id.custom)!!.getChildAt(0) as EditText).setText(to)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }
        rename("fort")
        assertEquals(listOf("fort.mcaddon"), list.names)
        assertTrue(File(filesDir, "fort.mcaddon").exists())
        assertFalse(File(filesDir, "castle.mcaddon").exists())

        // A slash in the name points into a directory that does not exist, so the rename fails
        // with a toast and the row stays as it was.
        rename("missing/fort")
        assertEquals("Error renaming file.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("fort.mcaddon"), list.names)
    }

    @Test
    fun deleteAsksThenRemovesFileAndRow() {
        File(filesDir, "castle.mcaddon").writeText("pack")
        File(filesDir, "keep.mcpack").writeText("pack")
        val (_, list) = openDownloads()
        // The row is found by name because the order of two files written moments apart is not
        // fixed.
        val row = list.names.indexOf("castle.mcaddon")
        list.rowMenu(row, 3)
        // The negative button keeps the file; the positive button deletes it and removes its row.
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(File(filesDir, "castle.mcaddon").exists())

        list.rowMenu(row, 3)
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(File(filesDir, "castle.mcaddon").exists())
        assertEquals(listOf("keep.mcpack"), list.names)
    }
}
