/*
 * Robolectric tests of the messaging service and of top-level helpers for pack files, file sizes,
 * launching the game and age-based ad settings. Messages are intents carrying notification extras;
 * each is delivered by starting the service that the manifest registers, after checking that the
 * event resolves to MyFirebaseMessagingService. Pack tests write zip archives, some holding packs
 * nested inside them, into the cache directory and check the helpers' results, their log lines and
 * the rewritten archives. tempCopies takes before-and-after snapshots of the temp directory to
 * check that nested copies are deleted.
 */
package com.fendania.trmc

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.messaging.FirebaseMessagingService
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.util.Calendar
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class MessagingAndPackHelpersTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun deliver(intent: Intent) {
        // The service that the manifest registers for messaging events.
        val event = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.packageName)
        val service = app.packageManager.resolveService(event, 0)!!
        assertEquals(MyFirebaseMessagingService::class.java.name, service.serviceInfo.name)
        // Builds, creates and starts a new service instance for each delivery.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * Extras under these two keys make up the notification part of the message.
     */
    private fun message(title: String, body: String) = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
        .putExtras(Bundle().apply {
            putString("gcm.notification.title", title)
            putString("gcm.notification.body", body)
        })

    @Test
    fun pushMessageBecomesANotification() {
        deliver(message("New mod", "A castle pack is out"))
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The first message is posted with ID 0; the later message reuses that ID and replaces it,
        // which is why only one notification remains.
        val notification = manager.getNotification(0)
        assertEquals("New mod", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("A castle pack is out", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("updates_mods_channel", notification.channelId)
        assertEquals(R.drawable.push_icon, notification.smallIcon.resId)
        assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)

        // With DarkMode stored as true, the next notification uses the dark small icon.
        app.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE).edit().putBoolean("DarkMode", true).commit()
        deliver(message("Update", "Maps refreshed"))
        assertEquals(1, manager.allNotifications.size)
        assertEquals("Update", manager.getNotification(0).extras.getString(Notification.EXTRA_TITLE))
        assertEquals(R.drawable.push_icon_dark, manager.getNotification(0).smallIcon.resId)

        // A new-token event is checked through its log line under the FCM tag.
        deliver(Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "t0k3n"))
        assertTrue(ShadowLog.getLogsForTag("FCM").any { it.msg == "Nuevo token recibido" })
    }

    @Test
    fun fileSizeTextTruncatesAtEachUnit() {
        // 1536 bytes is 1.5 KB but shows as 1 KB, so sizes are truncated, not rounded. 1,048,575
        // is one byte short of a megabyte and stays 1023 KB, and null gives an empty string.
        val sizes = listOf(null, 1023L, 1024L, 1536L, 1_048_575L, 1_048_576L, 1_572_864L)
        assertEquals(listOf("", "1023 Bytes", "1 KB", "1 KB", "1023 KB", "1 MB", "1 MB"), sizes.map { getFileSizeString(it) })
    }

    private fun tmp(name: String) = File(app.cacheDir, name)

    private fun tempCopies(prefix: String) =
        File(System.getProperty("java.io.tmpdir")!!).list { _, name -> name.startsWith(prefix) }!!.toSet()

    @Test
    fun packIconIsFoundInOrderAndInNestedPacks() = runBlocking {
        // Reads the text of the extracted icon file, or gives null when no icon was found.
        suspend fun icon(file: File) = extractPackIconToFile(file)?.let { File(it).readText() }
        // With all three present, pack_icon.png is chosen; without it, world_icon.png is preferred
        // over world_icon.jpeg, as the second archive shows.
        val order = zip(tmp("order.mcworld"), mapOf("world_icon.jpg" to "jpg".toByteArray(),
            "world_icon.png" to "png".toByteArray(), "pack_icon.png" to "pack".toByteArray()))
        assertEquals("pack", icon(order))
        assertEquals("png", icon(zip(tmp("world.mcworld"), mapOf("world_icon.jpeg" to "jpeg".toByteArray(),
            "world_icon.png" to "png".toByteArray()))))
        // The outer addon has no icon of its own, so the helper has to look inside the nested
        // mcpack; the temp directory must be unchanged afterwards.
        val nested = zip(tmp("inner.mcpack"), mapOf("pack_icon.png" to "inner".toByteArray()))
        val copies = tempCopies("temp")
        assertEquals("inner", icon(zip(tmp("outer.mcaddon"), mapOf("manifest.json" to "{}".toByteArray(),
            "skins.mcpack" to nested.readBytes()))))
        assertEquals("the nested pack's copy is deleted", copies, tempCopies("temp"))
        // A .zip file, a file that is not a zip, and null all give null.
        assertNull("wrong extension", extractPackIconToFile(zip(tmp("pack.zip"), mapOf("pack_icon.png" to byteArrayOf(1)))))
        assertNull("not a zip", extractPackIconToFile(tmp("broken.mcpack").apply { writeText("text") }))
        assertNull(extractPackIconToFile(null))
    }

    /**
     * Builds manifest JSON with a header uuid and name, one data module, and one dependency for
     * each given uuid.
     */
    private fun manifest(header: String, module: String, vararg dependencies: String) = JSONObject()
        .put("header", JSONObject().put("uuid", header).put("name", "pack $header"))
        .put("modules", JSONArray().put(JSONObject().put("uuid", module).put("type", "data")))
        .put("dependencies", JSONArray().apply { dependencies.forEach { put(JSONObject().put("uuid", it)) } })
        .toString().toByteArray()

    /**
     * An addon whose manifest (h1, m1) depends on h2, the header of the nested rp.mcpack, plus a
     * plain readme that must come through unchanged.
     */
    private fun addon(): File {
        val resources = zip(tmp("rp.mcpack"), mapOf("manifest.json" to manifest("h2", "m2"), "textures/a.png" to byteArrayOf(7)))
        return zip(tmp("castle.mcaddon"), mapOf("manifest.json" to manifest("h1", "m1", "h2"),
            "rp.mcpack" to resources.readBytes(), "readme.txt" to "hi".toByteArray()))
    }

    @Test
    fun seeUuidListsEveryManifestNestedIncluded() {
        val copies = tempCopies("tempMcpack")
        seeUUID(addon())
        assertEquals("the nested pack's copy is deleted", copies, tempCopies("tempMcpack"))
        // Drops everything up to the first comma and space of each log line, so only the kind and
        // the UUID are compared, in any order.
        val logged = ShadowLog.getLogsForTag("Manifest UUID").map { it.msg.substringAfter(", ") }
        assertEquals(listOf("Header UUID: h1", "Module UUID: m1", "Dependency UUID: h2", "Header UUID: h2", "Module UUID: m2")
            .sorted(), logged.sorted())
    }

    @Test
    fun changeUuidRewritesNestedPacksWithOneMapping() {
        val file = addon()
        val mapping = mutableMapOf<String, String>()
        // One mapping is shared by the outer and nested manifests, so h2 gets the same new value
        // both where it is a dependency and where it is the inner header.
        changeUUID(file, mapping)

        ZipFile(file).use { zip ->
            assertEquals(listOf("manifest.json", "rp.mcpack", "readme.txt"), zip.entries().toList().map { it.name })
            assertEquals("hi", zip.getInputStream(zip.getEntry("readme.txt")).reader().readText())
            val outer = JSONObject(zip.getInputStream(zip.getEntry("manifest.json")).reader().readText())
            assertEquals(mapping["h1"], outer.getJSONObject("header").getString("uuid"))
            assertEquals("pack h1", outer.getJSONObject("header").getString("name"))
            assertEquals(mapping["m1"], outer.getJSONArray("modules").getJSONObject(0).getString("uuid"))
            assertEquals(mapping["h2"], outer.getJSONArray("dependencies").getJSONObject(0).getString("uuid"))

            // The empty archive is overwritten with the nested pack's bytes so that ZipFile can
            // open them from a file.
            val inner = zip(tmp("rp-out.mcpack"), emptyMap()).apply {
                writeBytes(zip.getInputStream(zip.getEntry("rp.mcpack")).readBytes())
            }
            ZipFile(inner).use { nested ->
                val manifest = JSONObject(nested.getInputStream(nested.getEntry("manifest.json")).reader().readText())
                assertEquals("the sibling's header keeps its dependants", mapping["h2"],
                    manifest.getJSONObject("header").getString("uuid"))
                assertEquals(mapping["m2"], manifest.getJSONArray("modules").getJSONObject(0).getString("uuid"))
                assertEquals(7, nested.getInputStream(nested.getEntry("textures/a.png")).read())
            }
        }
        // Four distinct old UUIDs map to four distinct new ones, none equal to its old value, and
        // no .tmp file is left beside the archive.
        assertEquals(setOf("h1", "m1", "h2", "m2"), mapping.keys)
        assertEquals(4, mapping.values.toSet().size)
        mapping.forEach { (old, new) -> assertNotEquals(old, new) }
        assertTrue(file.exists())
        assertTrue(!File(file.parent, file.name + ".tmp").exists())
    }

    @Test
    fun gameIsStartedOnlyWhenInstalled() {
        // With checkActivities(true) a start fails when nothing resolves, so nothing is started
        // before installGame.
        shadowOf(app).checkActivities(true)
        launchMinecraftIfInstalled(app)
        assertNull(shadowOf(app).nextStartedActivity)

        installGame()
        launchMinecraftIfInstalled(app)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, started.action)
        assertEquals("com.mojang.minecraftpe.MainActivity", started.component!!.className)
    }

    /**
     * Stores a birthday on 1 January of the year that many years back, so the computed age equals
     * years on any date.
     */
    private fun bornYearsAgo(years: Int) =
        prefs().edit().putString("userBirthday", "${Calendar.getInstance().get(Calendar.YEAR) - years}-01-01").commit()

    @Test
    fun adSettingsFollowTheStoredAgeFromMainActivity() {
        bornYearsAgo(12)
        assertEquals(12, getUserAge(prefs()))
        // Launching MainActivity applies the stored age, and at 12 both the child-directed and the
        // under-age tags are set to true.
        launchMain()
        val child = MobileAds.requestConfiguration
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, child.tagForChildDirectedTreatment)
        assertEquals(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE, child.tagForUnderAgeOfConsent)

        bornYearsAgo(13)
        assertEquals(13, getUserAge(prefs()))
        // At 13, configuring again directly sets both tags to false.
        configureAdRequestBasedOnAge(prefs())
        val teen = MobileAds.requestConfiguration
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE, teen.tagForChildDirectedTreatment)
        assertEquals(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE, teen.tagForUnderAgeOfConsent)
    }
}
