package com.fendania.trmc

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * Returns null for a missing file, a non-archive extension or any I/O failure, so callers can fall
 * back to a default icon.
 */
suspend fun extractPackIconToFile(file: File?): String? {
    if (file == null || !file.isFile) return null

    // Lista de extensiones válidas
    val validExtensions = listOf("mcaddon", "mcpack", "mcworld")

    // Validar la extensión del archivo
    if (file.extension.lowercase() !in validExtensions) return null

    // A file that is not a valid zip throws ZipException, a subclass of IOException, so it also
    // yields null here.
    return try {
        ZipFile(file).use { zip ->
            val packIconEntry = zip.getEntry("pack_icon.png")
                ?: zip.getEntry("world_icon.png")
                ?: zip.getEntry("world_icon.jpg")
                ?: zip.getEntry("world_icon.jpeg")

            // Only the first match in the order pack_icon.png, world_icon.png, .jpg, .jpeg is
            // used, and the copy always gets a .png suffix.
            if (packIconEntry != null) {
                // Guardar el ícono en un archivo temporal
                val tempFile = File.createTempFile("icon", ".png")
                zip.getInputStream(packIconEntry).use { input ->
                    FileOutputStream(tempFile).use { output ->
                        input.copyTo(output)
                    }
                }
                tempFile.absolutePath // Devuelve el path del ícono extraído
            } else {
                // Nested archives are searched only when the outer archive has no icon of its own
                // at its root.
                findNestedFile(zip, validExtensions) // Busca en archivos anidados
            }
        }
    } catch (e: IOException) {
        null
    }
}

/**
 * Returns the pack_icon.png of the first nested archive that has one, scanning entries in zip
 * order.
 */
private fun findNestedFile(zip: ZipFile, validExtensions: List<String>): String? {
    val entries = zip.entries()

    while (entries.hasMoreElements()) {
        val entry = entries.nextElement()
        val entryExtension = entry.name.substringAfterLast('.', "").lowercase()

        // The extension test is case-insensitive and only checks the name, so a ".mcpack" entry
        // that is not a zip throws and is skipped.
        if (entryExtension in validExtensions) {
            try {
                val nestedFile = getFile(zip, entry) // Método para obtener el archivo anidado

                ZipFile(nestedFile).use { nestedZip ->
                    val packIconEntry = nestedZip.getEntry("pack_icon.png")

                    if (packIconEntry != null) {
                        nestedZip.getInputStream(packIconEntry).use { input ->
                            val tempFile = File.createTempFile("nested_icon", ".png")
                            FileOutputStream(tempFile).use { output ->
                                input.copyTo(output)
                            }
                            return tempFile.absolutePath // Devuelve el path del ícono extraído
                        }
                    }
                }
            } catch (e: IOException) {
                // Continuar con el siguiente archivo si ocurre un error
            }
        }
    }

    return null // Si no se encontró un ícono
}

/**
 * The returned temporary file holds a full copy of the entry, so large nested archives cost disk
 * space and time before any icon is found.
 */
private fun getFile(zip: ZipFile, entry: ZipEntry): File {
    val inputStream: InputStream = zip.getInputStream(entry) // Obtiene InputStream del archivo
    val tempFile = File.createTempFile("temp", null) // Crea un archivo temporal
    FileOutputStream(tempFile).use { output ->
        inputStream.copyTo(output) // Copia los datos del InputStream al archivo temporal
    }
    return tempFile // Devuelve el archivo temporal
}
