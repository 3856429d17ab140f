/*
 * Collects helpers for add-on archives and app setup: byte-size text, icon extraction into temp
 * files, logging or rewriting manifest.json UUIDs, launching another app, and age-based ad tags.
 * UUID rewriting runs in two passes. prepararUuidMap first fills an old-to-new map from the
 * archive's root manifest. changeUUID then streams every entry into a .tmp copy, recursing into
 * nested .mcpack entries with the same map and rewriting manifests through processManifest, and
 * finally swaps the copy in for the original.
 */
package com.fendania.trmc

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.json.JSONObject

/**
 * Uses whole-number division with 1024-based units and picks the largest unit with a nonzero
 * quotient: 1536 gives "1 KB", 5,500,000 gives "5 MB", 0 gives "0 Bytes" and null gives an empty
 * string.
 */
fun getFileSizeString(sizeInBytes: Long?): String {
    val fileSize = sizeInBytes ?: return ""
    val kilobyte = 1024
    val megabyte = kilobyte * 1024

    return when {
        fileSize / megabyte > 0 -> "${fileSize / megabyte} MB"
        fileSize / kilobyte > 0 -> "${fileSize / kilobyte} KB"
        else -> "$fileSize Bytes"
    }
}

suspend fun extractPackIconToFile(file: File?): String? {
    // Only existing regular files whose extension is mcaddon, mcpack or mcworld, ignoring case,
    // are opened; anything else yields null.
    if (file == null || !file.isFile) return null

    val validExtensions = listOf("mcaddon", "mcpack", "mcworld")
    if (file.extension.lowercase() !in validExtensions) return null

    return try {
        ZipFile(file).use { zipFile ->
            var iconEntry = zipFile.getEntry("pack_icon.png")
                ?: zipFile.getEntry("world_icon.png")
                ?: zipFile.getEntry("world_icon.jpg")
                ?: zipFile.getEntry("world_icon.jpeg")

            // The first listed root entry that exists is copied. The return inside use exits the
            // whole function while use still closes the archive. The caller owns the temp file,
            // which is not deleted here.
            if (iconEntry != null) {
                val tempFile = File.createTempFile("icon", ".png")
                zipFile.getInputStream(iconEntry).use { input ->
                    tempFile.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
                return tempFile.absolutePath
            }

            // With no icon at the root, nested archives are searched; any IOException, including a
            // corrupt zip, turns into null.
            findNestedFile(zipFile, validExtensions)
        }
    } catch (e: IOException) {
        null
    }
}

/**
 * Walks entries in archive order and returns the first nested archive whose root holds
 * pack_icon.png, copied to a temp file; it looks one level deep and ignores world icons.
 */
fun findNestedFile(zip: ZipFile, validExtensions: List<String>): String? {
    val entries = zip.entries()
    while (entries.hasMoreElements()) {
        val entry = entries.nextElement()
        // Names without a dot give an empty extension and are skipped; lowercasing makes
        // PACK.MCPACK match too.
        val fileExtension = entry.name.substringAfterLast('.', "").lowercase()
        if (fileExtension in validExtensions) {
            var nestedCopy: File? = null
            try {
                // The nested archive is copied to a temp file first because ZipFile can only open
                // files; the copy is deleted once it has been searched.
                nestedCopy = zip.getFile(entry)
                val nestedZipFile = ZipFile(nestedCopy)
                nestedZipFile.use { nestedZip ->
                    val nestedIconEntry = nestedZip.getEntry("pack_icon.png")
                    if (nestedIconEntry != null) {
                        val tempFile = File.createTempFile("nested_icon", ".png")
                        nestedZip.getInputStream(nestedIconEntry).use { input ->
                            tempFile.outputStream().use { output ->
                                input.copyTo(output)
                            }
                        }
                        return tempFile.absolutePath
                    }
                }
            } catch (e: IOException) {
                // Se ignora la entrada anidada que no se pueda leer
            } finally {
                // Also runs after the return inside use, so the extracted copy is removed whether
                // or not an icon was found.
                nestedCopy?.delete()
            }
        }
    }
    return null
}

/**
 * Copies one entry into a new temp file and returns it; deleting the file is the caller's job.
 */
fun ZipFile.getFile(entry: ZipEntry): File {
    val inputStream = getInputStream(entry)
    val tempFile = File.createTempFile("temp", null)
    tempFile.outputStream().use { output ->
        inputStream.copyTo(output)
    }
    return tempFile
}
/**
 * Only logs, changing nothing: the header, module and dependency UUIDs of the root manifest.json
 * and of every nested .mcpack, visited through temp copies that are deleted after each recursion.
 */
fun seeUUID(file: File, uuidMap: MutableMap<String, String> = mutableMapOf()) {
    ZipFile(file).use { zipFile ->
        // Recorrer todas las entradas en el ZIP principal
        for (entry in zipFile.entries()) {
            // Only exact root names match, so a manifest.json inside a folder is not read, and the
            // .mcpack suffix check is case-sensitive.
            if (entry.name.endsWith(".mcpack")) {
                // Procesar mcpack recursivamente
                val mcpackStream = zipFile.getInputStream(entry)
                val tempFile = extractMcpack(mcpackStream)
                seeUUID(tempFile, uuidMap)
                tempFile.delete()
            } else if (entry.name == "manifest.json") {
                // Registrar los UUID del manifest.json del nivel actual
                logManifestEntry(zipFile, entry, uuidMap, file.name)
            }
        }
    }
}

/**
 * header.uuid and each modules[].uuid are required, so a manifest missing them throws
 * JSONException; dependencies may be absent.
 */
fun logManifestEntry(zip: ZipFile, entry: ZipEntry, uuidMap: MutableMap<String, String>, mcpackName: String) {
    // Leer el manifest.json
    val inputStream = zip.getInputStream(entry)
    val jsonString = inputStream.bufferedReader().use { it.readText() }
    val jsonManifest = JSONObject(jsonString)

    // Obtener y registrar el UUID del header y módulos
    val headerUuid = jsonManifest.getJSONObject("header").getString("uuid")
    val modules = jsonManifest.getJSONArray("modules")

    // Obtener dependencias si existen
    val dependencies = jsonManifest.optJSONArray("dependencies")

    Log.d("Manifest UUID", "Archivo: $mcpackName, Header UUID: $headerUuid")

    for (i in 0 until modules.length()) {
        val module = modules.getJSONObject(i)
        Log.d("Manifest UUID", "Archivo: $mcpackName, Module UUID: ${module.getString("uuid")}")
    }

    // Procesar dependencias si existen
    dependencies?.let {
        for (i in 0 until it.length()) {
            val dependency = it.getJSONObject(i)
            Log.d("Manifest UUID", "Archivo: $mcpackName, Dependency UUID: ${dependency.getString("uuid")}")
        }
    }
}
/**
 * Rewrites the archive in place with fresh UUIDs, passing uuidMap down to recursive calls.
 * Example: if pack A's header is X and pack B lists X as a dependency, both end up with the one
 * new value stored for X.
 */
fun changeUUID(file: File, uuidMap: MutableMap<String, String> = mutableMapOf()) {
    prepararUuidMap(file, uuidMap) // Preparar el uuidMap con todos los UUID únicos

    val zipFile = ZipFile(file)
    val outputFile = File(file.parent, file.name + ".tmp")

    ZipOutputStream(BufferedOutputStream(FileOutputStream(outputFile))).use { zipOutputStream ->
        for (entry in zipFile.entries()) {
            val inputStream = zipFile.getInputStream(entry)

            // The nested pack is rewritten on its own temp copy, which the recursive call replaces
            // in place, and the result is copied back under the original entry name.
            if (entry.name.endsWith(".mcpack")) {
                // Procesar el .mcpack recursivamente
                val tempFile = extractMcpack(inputStream)
                changeUUID(tempFile, uuidMap) // Llamada recursiva del mismo método

                // Agregar el .mcpack modificado al ZIP principal
                zipOutputStream.putNextEntry(ZipEntry(entry.name))
                tempFile.inputStream().copyTo(zipOutputStream)
                tempFile.delete()
            } else if (entry.name == "manifest.json") {
                // Procesar el manifest.json del nivel actual
                val modifiedManifest = processManifest(inputStream, uuidMap)
                zipOutputStream.putNextEntry(ZipEntry(entry.name))
                // JSONObject.toString() re-serializes the manifest, so its original formatting and
                // whitespace are not kept.
                zipOutputStream.write(modifiedManifest.toString().toByteArray())
            } else {
                // Copiar las demás entradas sin modificar
                zipOutputStream.putNextEntry(ZipEntry(entry.name))
                inputStream.copyTo(zipOutputStream)
            }

            zipOutputStream.closeEntry()
        }
    }

    // Reemplazar el archivo original con el archivo modificado
    if (!file.delete()) throw IOException("Error al reemplazar el archivo original")
    outputFile.renameTo(file)
}

/**
 * Reads each root manifest.json and records a fresh random UUID for every header, module and
 * dependency UUID not yet in the map.
 */
fun prepararUuidMap(file: File, uuidMap: MutableMap<String, String>) {
    val zipFile = ZipFile(file)
    zipFile.entries().asSequence().forEach { entry ->
        if (entry.name == "manifest.json") {
            val inputStream = zipFile.getInputStream(entry)
            val jsonString = inputStream.bufferedReader().use { it.readText() }
            val jsonManifest = JSONObject(jsonString)
            actualizarUuidMap(jsonManifest, uuidMap)
        }
    }
}

fun actualizarUuidMap(json: JSONObject, uuidMap: MutableMap<String, String>) {
    // Capturar UUID del header
    val headerUuid = json.getJSONObject("header").getString("uuid")
    // putIfAbsent keeps the first replacement chosen, so a UUID repeated within or across
    // manifests is mapped only once.
    uuidMap.putIfAbsent(headerUuid, UUID.randomUUID().toString()) // Registrar UUID único

    // Capturar UUIDs de los módulos
    val modules = json.getJSONArray("modules")
    for (i in 0 until modules.length()) {
        val module = modules.getJSONObject(i)
        val moduleUuid = module.getString("uuid")
        uuidMap.putIfAbsent(moduleUuid, UUID.randomUUID().toString()) // Registrar UUID único
    }

    // Capturar UUIDs de dependencias si existen
    val dependencies = json.optJSONArray("dependencies")
    dependencies?.let { dep ->
        for (i in 0 until dep.length()) {
            val dependency = dep.getJSONObject(i)
            val depUuid = dependency.getString("uuid")
            uuidMap.putIfAbsent(depUuid, UUID.randomUUID().toString()) // Registrar UUID único
        }
    }
}


// Función para extraer un .mcpack en un archivo temporal
fun extractMcpack(inputStream: InputStream): File {
    // The caller deletes the returned file, as seeUUID and changeUUID do after recursing.
    val tempFile = File.createTempFile("tempMcpack", ".mcpack")
    tempFile.outputStream().use { output -> inputStream.copyTo(output) }
    return tempFile
}

// Función para procesar y modificar el manifest.json
fun processManifest(inputStream: InputStream, uuidMap: MutableMap<String, String>): JSONObject {
    val jsonString = inputStream.bufferedReader().use { it.readText() }
    val jsonManifest = JSONObject(jsonString)

    // Modificar UUID en el header
    val headerUuid = jsonManifest.getJSONObject("header").getString("uuid")
    // Keeps an existing mapping, or invents one and stores it, so a UUID missed by prepararUuidMap
    // still stays consistent in later manifests; with X→Y in the map, header X becomes Y.
    val newHeaderUuid = uuidMap.getOrDefault(headerUuid, UUID.randomUUID().toString()).also {
        uuidMap[headerUuid] = it
    }
    jsonManifest.getJSONObject("header").put("uuid", newHeaderUuid)

    // Modificar UUIDs en los módulos
    val modules = jsonManifest.getJSONArray("modules")
    for (i in 0 until modules.length()) {
        val module = modules.getJSONObject(i)
        val moduleUuid = module.getString("uuid")
        val newModuleUuid = uuidMap.getOrDefault(moduleUuid, UUID.randomUUID().toString()).also {
            uuidMap[moduleUuid] = it
        }
        module.put("uuid", newModuleUuid)
    }

    // Modificar UUIDs en las dependencias
    val dependencies = jsonManifest.optJSONArray("dependencies")
    dependencies?.let { dep ->
        for (i in 0 until dep.length()) {
            val dependency = dep.getJSONObject(i)
            val depUuid = dependency.getString("uuid")
            val newDepUuid = uuidMap.getOrDefault(depUuid, UUID.randomUUID().toString()).also {
                uuidMap[depUuid] = it
            }
            // Dependencies use the same map, which keeps them pointing at the renamed UUID of the
            // pack they reference.
            dependency.put("uuid", newDepUuid)
        }
    }

    return jsonManifest
}

fun launchMinecraftIfInstalled(context: Context) {
    // Targets one explicit activity by package and class name; NEW_TASK lets the start work from a
    // non-activity Context. When nothing resolves, nothing happens.
    val intent = Intent(Intent.ACTION_MAIN)
    intent.setClassName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity")
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    try {
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    } catch (e: ActivityNotFoundException) {
    }
}

fun configureAdRequestBasedOnAge(sharedPreferences: SharedPreferences) {
    val userAge = getUserAge(sharedPreferences)

    // Configura RequestConfiguration según la edad
    val tagForChildDirectedTreatment = if (userAge < 13) {
        RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
    } else {
        RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
    }

    val tagForUnderAgeOfConsent = if (userAge < 13) {
        RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE
    } else {
        RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE
    }

    val configuration = RequestConfiguration.Builder()
        .setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
        .setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent)
        .build()

    MobileAds.setRequestConfiguration(configuration)
}
/**
 * Age is the year difference, minus one when today's day of year comes before the birthday's.
 * Example: born 2010-06-15, on 2024-03-01 it gives 14 - 1 = 13. With no stored value the default
 * date is parsed, and an unparseable string throws ParseException.
 */
fun getUserAge(sharedPreferences: SharedPreferences): Int {
    val birthday = sharedPreferences.getString("userBirthday", "2024-01-01") ?: return 0
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val date = dateFormat.parse(birthday)
    val birthCal = Calendar.getInstance().apply { time = date }
    val today = Calendar.getInstance()

    var age = today.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR)
    if (today.get(Calendar.DAY_OF_YEAR) < birthCal.get(Calendar.DAY_OF_YEAR)) {
        age--
    }
    Log.d("EDAD",age.toString())
    return age
}

/**
 * Empty class with no members; the helpers above are top-level functions.
 */
class FileManagerFunctions
