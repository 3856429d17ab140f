/*
 * Lists the add-on files in the app's private files directory, lets the user sort them and acts on
 * one through a context menu: copy to the public Downloads folder, rename, share, delete or open
 * in another app. The fragment fills fileList and hands that same list instance to
 * FileListAdapter. Because of that, every change to the list must be followed by actualizarLista
 * so the ListView redraws. The adapter stores the row whose options icon was tapped in
 * clickedPosition, and the context-menu callbacks read it. Copying uses MediaStore on Android 10
 * and later; below that it needs the write permission and resumes in onRequestPermissionsResult.
 */
package com.fendania.trmc

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URLConnection
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadsFragment : Fragment() {

    private lateinit var adapter: FileListAdapter
    /**
     * Shared by reference with the adapter. Sorting, renaming and deleting all change it in place,
     * and positions reported by the ListView index straight into it.
     */
    private lateinit var fileList: MutableList<File>
    /**
     * Holds the file chosen for copying while the write-permission request is pending. It must be
     * set before a write grant result is handled, because reading an unset lateinit property
     * throws.
     */
    private lateinit var tempFileForPermissionResult: File
    private lateinit var bottomAdView: AdView


    companion object {
        /**
         * These request codes let onRequestPermissionsResult tell a read grant, which reloads the
         * list, from a write grant, which resumes the pending copy.
         */
        const val PERMISSION_REQUEST_READ_STORAGE = 100
        const val PERMISSION_REQUEST_WRITE_STORAGE = 200
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflar el layout
        val view = inflater.inflate(R.layout.fragment_downloads, container, false)

        // The safe cast gives null when the host is not an AppCompatActivity, and the action bar
        // is then left untouched.
        val appCompatActivity = activity as? AppCompatActivity
        appCompatActivity?.supportActionBar?.show()


        // Cargar anuncio
        bottomAdView = view.findViewById(R.id.bottomAdView)
        val adRequest = AdRequest.Builder().build()
        bottomAdView.loadAd(adRequest)

        // The list must exist before the adapter is built, because the adapter keeps this exact
        // instance rather than a copy.
        fileList = mutableListOf()
        adapter = FileListAdapter(requireContext(), fileList, this)
        val listView = view.findViewById<ListView>(R.id.listView)
        listView.adapter = adapter
        // Registration lets the adapter's options icon call openContextMenu and reach
        // onCreateContextMenu below. Long presses on rows also reach it.
        registerForContextMenu(listView)


        adapter.itemOptionsClickListener = object : FileListAdapter.OnItemOptionsClickListener {
            override fun onItemOptionsClicked(position: Int) {
                val file = fileList[position]
            }
        }

        // Runs synchronously. The app's own filesDir needs no storage permission, so nothing has
        // to be requested first.
        loadFiles()


        // Checked only once, right after the first load. Later deletes or reloads do not show or
        // hide this notice again.
        if (fileList.size == 0) {
            view.findViewById<View>(R.id.noDownloads).visibility = View.VISIBLE
        }

        listView.adapter = adapter

        // Builds a file Uri only as a carrier; openMinecraftFile turns its path back into a File
        // before sharing it.
        listView.setOnItemClickListener { _, _, position, _ ->
            if (position < fileList.size) {
                val context = requireContext()
                val fileUri: Uri = Uri.fromFile(fileList[position])
                openMinecraftFile(context, fileUri)
            }
        }

        // Spinner
        val spinner = view.findViewById<Spinner>(R.id.spinnerOrdenar)
        // Entries 0, 1 and 2 of order_options map to date, name and type sorting in
        // onItemSelected. Reordering that array changes which sort each entry runs.
        val adapterSpinner = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.order_options,
            android.R.layout.simple_spinner_item
        )
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.setAdapter(adapterSpinner)

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // A Spinner usually calls this once at first layout with position 0, so the list
            // starts sorted newest first.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                when (position) {
                    0 -> ordenarPorFecha()
                    1 -> ordenarAlfabeticamente()
                    2 -> ordenarPorTipo()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // No hacer nada
            }
        }

        return view
    }



    /**
     * From Android 11 on, all-files access cannot be granted through a runtime dialog. The user is
     * sent to the system settings screen, and nothing loads in this call. Below Android 11 a READ
     * request is made, and loadFiles then runs from onRequestPermissionsResult after a grant.
     */
    private fun checkPermissionAndLoadFiles() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Para API 30+
            if (Environment.isExternalStorageManager()) {
                loadFiles()
            } else {
                // Pedir permiso "All files access" manualmente
                Toast.makeText(
                    context,
                    "Please accept storage access permission",
                    Toast.LENGTH_LONG
                ).show()
                startActivity(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
            }
        } else {
            // Para API 29 o menor (siguen usando READ_EXTERNAL_STORAGE clásico)
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    PERMISSION_REQUEST_READ_STORAGE
                )
            } else {
                loadFiles()
            }
        }
    }

    private fun loadFiles() {
        // Keeps entries whose text after the last dot, lowercased, is in the list. For example,
        // Pack.MCPACK gives mcpack and is kept, notes.txt is dropped, and a name with no dot gives
        // an empty extension and is dropped.
        val files = context?.filesDir?.listFiles { file ->
            Log.d("FilesInAppDir", "Archivo: ${file.name}")
            val extension = file.name.substringAfterLast('.', "")
            listOf("mcaddon", "mcpack", "mcworld", "mcmeta", "mcproject", "mcstructure", "mctemplate").contains(
                extension.lowercase(Locale.ROOT)
            )
        }

        // listFiles returns null when the directory cannot be listed or context is gone. In that
        // case the current list is left as it is rather than cleared.
        files?.let {
            fileList.clear()
            fileList.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }

    private fun ordenarAlfabeticamente() {
        if (fileList.size > 1) {
            // String comparison is case-sensitive, so uppercase initials sort first: Zeta comes
            // before alpha.
            fileList.sortBy { it.name }
        }

        actualizarLista()
    }

    private fun ordenarPorFecha() {
        if (fileList.size > 1) {
            // lastModified is in milliseconds; the descending order puts the newest file at
            // position 0.
            fileList.sortByDescending { it.lastModified() }
        }
        actualizarLista()
    }

    private fun ordenarPorTipo() {
        // Groups by extension, then by name inside each group. The comparison is case-sensitive,
        // unlike the filter in loadFiles, so MCPACK and mcpack land in separate groups.
        fileList.sortWith(compareBy<File> { it.extension }.thenBy { it.name })
        actualizarLista()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Log.d("Hey", "Esto se infla")
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_main, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Log.d("Hey", "Esto se llama")
        return when (item.itemId) {
            // Consumes the settings item by navigating to the settings destination. Any other item
            // falls through to the default handling.
            R.id.action_settings -> {
                // Navegar a SettingsFragment
                findNavController().navigate(R.id.settingsFragment)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Crea el menú contextual (si tienes uno)
    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        // clickedPosition stays -1 until a row's options icon is tapped. Returning with an empty
        // menu means nothing is shown.
        if (adapter.clickedPosition == -1) {
            return // no hacer nada si no hay item seleccionado
        }
        super.onCreateContextMenu(menu, v, menuInfo)
        val inflater = requireActivity().menuInflater
        inflater.inflate(R.menu.context_menu, menu)
        val file = fileList[adapter.clickedPosition]
    }

    // Maneja la selección de ítems del menú contextual
    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Returning false leaves the item unhandled when no row was chosen through its options
        // icon.
        if (adapter.clickedPosition == -1) return false

        // For a ListView, the menu info is an AdapterContextMenuInfo whose position names the row
        // the menu was opened for.
        val info = item.menuInfo as AdapterView.AdapterContextMenuInfo
        val file = fileList[info.position]

        when (item.itemId) {
            R.id.action_copy_to_downloads -> {
                val position = adapter.clickedPosition
                copyFileToDownloads(fileList[position])
                return true
            }
            R.id.action_rename -> {
                // The dialog returns at once, so this refresh runs before any rename happens.
                // renombrarArchivo refreshes again when the rename succeeds.
                mostrarDialogoRenombrar(file, info.position)
                actualizarLista()
                return true
            }
            R.id.action_share -> {
                compartirArchivo(file)
                return true
            }
            R.id.action_delete -> {
                // File and position are captured now and used only if Delete is pressed. The list
                // must not shift in between, or the wrong row is removed.
                AlertDialog.Builder(requireContext())
                    .setTitle("Confirm")
                    .setMessage("Delete this file?")
                    .setPositiveButton("Delete") { dialog, _ ->
                        borrarArchivo(file, info.position)
                        dialog.dismiss()
                    }
                    .setNegativeButton("Cancel", null)
                    .show()
                return true
            }
            R.id.action_install -> {
                val fileUri = Uri.fromFile(file)
                val context = requireContext()

                openMinecraftFile(context, fileUri)
                return true
            }
            else -> {
                // Limpiamos la selección si no fue una opción válida
                adapter.clickedPosition = -1
                // Clears the chosen row so a later long press does not reuse it.
                return super.onContextItemSelected(item)
            }
        }
    }

    private fun compartirArchivo(file: File) {
        // The authority packageName.provider has to match a FileProvider declared for this app.
        // The read-grant flag lets the receiving app open the content Uri.
        val uri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.provider", file)
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, uri)
            type = context?.contentResolver?.getType(uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(intent, "Share file with"))
    }

    /**
     * Single refresh point: every in-place change to fileList goes through here so the adapter
     * redraws.
     */
    private fun actualizarLista() {
        adapter.notifyDataSetChanged()
    }

    private fun mostrarDialogoRenombrar(file: File, position: Int) {
        // The field starts empty. The user types only the base name, because renombrarArchivo adds
        // the old extension back.
        val input = EditText(context)
        AlertDialog.Builder(requireContext())
            .setTitle("Rename file")
            .setView(input)
            .setPositiveButton("Rename") { dialog, _ ->
                val nuevoNombre = input.text.toString()
                renombrarArchivo(file, nuevoNombre, position)
                dialog.dismiss()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Keeps the old extension in the same folder. For example, pack.mcaddon renamed with input
     * world becomes world.mcaddon. renameTo reports failure by returning false, and the list entry
     * is replaced only on success.
     */
    private fun renombrarArchivo(file: File, nuevoNombre: String, position: Int) {
        val extension = file.name.substringAfterLast('.', "")
        val nuevoNombreFinal = if (extension.isNotEmpty()) "$nuevoNombre.$extension" else nuevoNombre
        val nuevoArchivo = File(file.parent, nuevoNombreFinal)
        if (file.renameTo(nuevoArchivo)) {
            fileList[position] = nuevoArchivo
            actualizarLista()
            Toast.makeText(requireContext(), "Rename file.", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(requireContext(), "Error renaming file.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The row is removed only after the file is gone, which keeps the list and the directory in
     * step. position must still point at this file.
     */
    private fun borrarArchivo(file: File, position: Int) {
        if (file.delete()) {
            fileList.removeAt(position)
            actualizarLista()
            Toast.makeText(requireContext(), "File deleted.", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(requireContext(), "Error deleting the file.", Toast.LENGTH_SHORT).show()
        }
    }




    /**
     * Shows a custom two-button dialog with a transparent background. Only Install acts: it
     * resolves the Uri's path back to a File, checks that it still exists, and sends it as an
     * ACTION_VIEW intent to one fixed package and activity.
     */
    private fun openMinecraftFile(context: Context, fileUri: Uri) {
        // Inflar el layout personalizado
        val dialogView = layoutInflater.inflate(R.layout.open_file_layout, null)

        // Crear el AlertDialog con el nuevo layout
        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .create()

        // Hacer que el fondo del diálogo sea transparente
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Obtener referencias a los botones del layout
        val btnInstall = dialogView.findViewById<Button>(R.id.btnInstall)
        val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)

        // Configurar los botones con su lógica
        btnInstall.setOnClickListener {
            // Dismissing first closes the dialog even when the launch below fails.
            dialog.dismiss()
            val file = File(fileUri.path)
            if (file.exists()) {
                // A content Uri with a read grant lets the other app read a file from this app's
                // private directory. Handing out a file Uri to another app fails on Android 7 and
                // later.
                val uri: Uri = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".provider",
                    file
                )

                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "application/vnd.android.package-archive")
                    // NEW_TASK allows launching from a context that is not an activity. The read
                    // grant covers the Uri set as data.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    // The explicit class name fixes the target, so resolveActivity succeeds only
                    // if that exact package and activity are present.
                    setClassName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity")
                }

                Log.d("MinecraftOpener", "Intent: $intent")

                try {
                    // A null result shows the no-compatible-app message. The catch handles a
                    // launch that passed resolution but still found no activity.
                    if (intent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(intent)
                    } else {
                        Toast.makeText(
                            context,
                            "There isn't an app compatible in this device.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        context,
                        "Minecraft is not installed.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                // Mostrar Toast indicando que el archivo no se encuentra en la ubicación esperada
                Toast.makeText(
                    context,
                    "The file is not in the expected ubication.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        // Mostrar el diálogo
        dialog.show()
    }



    private fun copyFileToDownloads(file: File) {

        // From Android 10 on, MediaStore can write into Downloads without a permission. Below
        // that, the write permission is checked first. When it is missing, the file is parked and
        // the copy resumes only after a grant; a denial ends the copy without a message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            copyFileToDownloadsScopedStorage(file)
        } else {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                copyFileToDownloadsLegacyStorage(file)
            } else {
                tempFileForPermissionResult = file
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_REQUEST_WRITE_STORAGE)
            }
        }
    }

    private fun copyFileToDownloadsLegacyStorage(file: File) {
        // Runs on the IO dispatcher in a scope that is not tied to the fragment, so the copy goes
        // on after the user leaves the screen.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                val destFile = File(downloadsDir, file.name)
                // overwrite = true replaces a same-named file already in Downloads instead of
                // throwing.
                file.copyTo(destFile, overwrite = true)
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Copy completed", Toast.LENGTH_SHORT).show()
                }
            } catch (e: IOException) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Error copying file", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun copyFileToDownloadsScopedStorage(file: File) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val values = ContentValues().apply {
                    put(MediaStore.Downloads.DISPLAY_NAME, file.name)
                    // guessContentTypeFromName returns null for extensions it has no mapping for.
                    put(MediaStore.Downloads.MIME_TYPE, URLConnection.guessContentTypeFromName(file.name))
                    put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }

                val contentResolver = requireContext().contentResolver
                val uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)

                if (uri != null) {
                    // use closes both streams even when the copy throws. An IOException from
                    // either stream goes to the catch below.
                    contentResolver.openOutputStream(uri).use { outputStream ->
                        FileInputStream(file).use { inputStream -> inputStream.copyTo(outputStream!!) }
                    }
                }

                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Copy completed", Toast.LENGTH_SHORT).show()
                }

            } catch (e: IOException) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Error copying file", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, because each request asks for a single permission. A
        // denial does nothing.
        if (requestCode == PERMISSION_REQUEST_READ_STORAGE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadFiles()
            }
        }
        if (requestCode == PERMISSION_REQUEST_WRITE_STORAGE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Resumes the copy parked by copyFileToDownloads. It goes straight to the legacy
                // path, because this request is only made below Android 10.
                copyFileToDownloadsLegacyStorage(tempFileForPermissionResult)
            }
        }

    }
}
