/*
 * Downloads an HTML page on the IO dispatcher, reads the member lists under headings such as "5$
 * Members", and adds one section view per matching heading to a LinearLayout. onCreateView
 * inflates the layout and starts loadPatrons on every view creation, so a recreated view fetches
 * the page again. loadPatrons parses the page with Jsoup, then switches to Main to call
 * addSection, which cleans each list and inflates the section row. The progress bar is hidden only
 * once a matching section is added.
 */
package com.fendania.trmc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import java.io.BufferedReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

/**
 * Bundle keys read in onCreate; when no arguments are supplied both fields stay null.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
class PatronListFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_patron_list, container, false)
        val sectionsContainer = view.findViewById<LinearLayout>(R.id.sectionsContainer)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        loadPatrons(sectionsContainer, progressBar)
        return view
    }

    private fun loadPatrons(sectionsContainer: LinearLayout, progressBar: ProgressBar){
        // The network read runs on the IO dispatcher, off the main thread; view changes switch to
        // Main later. The work stops with this view.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // HTML content fetching and parsing logic
            val url = URL("https://www.app-maker.example/p/about.html")
            // The connection is opened here but no bytes move until connect() inside the try block
            // below.
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"

            // Stays null if any step throws, which skips parsing, so no sections are added and the
            // progress bar stays visible.
            var htmlContent: String? = null
            try {
                connection.connect()
                val reader: BufferedReader = connection.inputStream.bufferedReader()
                htmlContent = reader.readText()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on both success and failure, so the connection is released either way.
                connection.disconnect()
            }

            if (htmlContent != null) {
                val document = Jsoup.parse(htmlContent)
                // Without pretty printing, html() keeps the page's own line breaks, so splitting at
                // <br> gives one member per line and no blank lines between them.
                document.outputSettings().prettyPrint(false)
                // Only contenido-patreon divs that are direct children of a division-patreon div
                // are taken; an empty result adds nothing.
                val contenidoPatreon = document.select("div.division-patreon > div.contenido-patreon")

                withContext(Dispatchers.Main) {
                    for (section in contenidoPatreon) {
                        val sections = section.select("div.titulo-seccion > h4")
                        val viewContainer = section.select("div.view-container")

                        // Titles and member containers are paired by position: the h4 at index i
                        // reads viewContainer[i], so each section needs at least as many
                        // view-container divs as titles before that index.
                        for ((index, element) in sections.withIndex()) {
                            val sectionNumber = element.text()
                            // matches() needs the whole title to fit, so "10$ Members" passes
                            // while "Members" or "10$ Members!" do not.
                            val sectionPattern = Regex("\\d+\\$ Members")

                            if (sectionNumber.matches(sectionPattern)) {
                                val membersHtmlContent = viewContainer[index].html()
                                // Example: "Ana<br>Luis" splits into ["Ana", "Luis"] and joins
                                // back as "Ana\nLuis".
                                val membersList = membersHtmlContent.split("<br>")
                                val formattedList = membersList.joinToString("\n")

                                addSection(element.text(), formattedList, sectionsContainer)
                                // Set after each added section; if no title matches, the bar is
                                // never hidden.
                                progressBar.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }

    fun addSection(title: String, membersHtml: String, sectionsContainer: LinearLayout) {
        // A detached fragment has no context, so the section is skipped without error.
        val context = context ?: return
        val sectionView = LayoutInflater.from(context).inflate(R.layout.section_layout, null)
        val sectionTitle = sectionView.findViewById<TextView>(R.id.sectionTitle)
        val sectionMembers = sectionView.findViewById<TextView>(R.id.sectionMembers)

        sectionTitle.text = title
        // Every hyphen is removed, including hyphens inside names: "<b>Ana</b>\n- Luis" becomes
        // "Ana\n Luis".
        val finalString = membersHtml.replace("-", "").replace("<b>","").replace("</b>", "")
        sectionMembers.text = finalString // If you need to parse HTML in members, adjust this line
        sectionsContainer.addView(sectionView)
    }
}
