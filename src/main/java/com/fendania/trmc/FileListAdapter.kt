package com.fendania.trmc

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Each getView call starts its own icon extraction, so scrolling back to a row repeats the work.
 */
class FileListAdapter(
    private val context: Context,
    val files: List<File>,
    private val fragment: DownloadsFragment
) : ArrayAdapter<File>(context, 0, files){
    var itemOptionsClickListener: OnItemOptionsClickListener? = null
    /**
     * Holds -1 until an options icon is tapped, then the position of the last row whose menu was
     * opened.
     */
    var clickedPosition = -1

    @SuppressLint("ViewHolder", "InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reutilizar la vista si existe, de lo contrario inflarla
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.list_item, parent, false)

        // Obtener el archivo en la posición actual
        val file = getItem(position)

        // Referenciar los elementos visuales
        val textView: TextView = view.findViewById(R.id.textView)
        val iconView: ImageView = view.findViewById(R.id.iconView)
        val itemOptionsClick : ImageView = view.findViewById(R.id.iconThreeDots)
        // Abrir el menú contextual con las opciones del elemento
        itemOptionsClick.setOnClickListener {
            // The position is saved before the menu opens so the menu handler can tell which file
            // was chosen.
            clickedPosition = position
            fragment.activity?.openContextMenu(itemOptionsClick)
        }
        // Establecer el nombre del archivo en el TextView
        textView.text = file?.name

        // Extraction runs off the main thread because it reads archives and writes temporary
        // files, and stops with the fragment's view. The row remembers which file it shows now.
        iconView.tag = file
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val iconPath = extractPackIconToFile(file)
            // Glide must be called on the main thread. A row recycled meanwhile keeps its new
            // file's icon.
            withContext(Dispatchers.Main) {
                if (iconView.tag != file) return@withContext
                val roundingTransformation = RoundedCornersTransformation(40)
                if (iconPath != null) {
                    Glide.with(context)
                        .load(File(iconPath))
                        .placeholder(R.drawable.mc_pe_icon_tests)
                        .error(R.drawable.mc_pe_icon_tests)
                        .transform(roundingTransformation)
                        .into(iconView)
                } else {
                    Glide.with(context)
                        .load(R.drawable.mc_pe_icon_tests)
                        .transform(roundingTransformation)
                        .into(iconView)
                }
            }
        }

        return view
    }

    interface OnItemOptionsClickListener {
        fun onItemOptionsClicked(position: Int)
    }
}
