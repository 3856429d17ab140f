/*
 * Shows a tutorial chosen by a string key as a sequence of pages, each with an image, a title and
 * body text, which the user steps through with previous and next arrows. onCreate fills
 * tutorialPages from the navigation argument before onCreateView runs, so the list is ready when
 * the view is built. onCreateView picks a landscape or portrait layout, binds the five views,
 * wires the arrows and calls updatePage, which redraws the current page from currentPageIndex.
 * Only the arrow handlers change the index, and they keep it within the list bounds.
 */
package com.fendania.trmc

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

class ViewTutorialFragment : Fragment() {

    /**
     * Parsed lazily from the fragment's arguments on first access, which happens in onCreate.
     */
    private val args: ViewTutorialFragmentArgs by navArgs()
    /**
     * Set once by loadTutorial; any key it does not recognise leaves this list empty.
     */
    private lateinit var tutorialPages: List<TutorialPage>
    /**
     * Position in tutorialPages of the page on screen; each new fragment instance starts at the
     * first page.
     */
    private var currentPageIndex = 0

    /**
     * These view fields are bound in onCreateView and read by updatePage, so updatePage must not
     * run before the view is inflated.
     */
    private lateinit var imageView: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var textTextView: TextView
    private lateinit var previousButton: ImageView
    private lateinit var nextButton: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadTutorial(args.tutorialKey)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as? AppCompatActivity)?.supportActionBar?.show()

        // Determine the current orientation
        val orientation = resources.configuration.orientation
        // The layout is chosen once, at inflation, so both layouts must contain the five view ids
        // looked up below, because each lateinit field is assigned from them.
        val layoutResId = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            R.layout.fragment_view_tutorial_horizontal
        } else {
            R.layout.fragment_view_tutorial
        }

        val view = inflater.inflate(layoutResId, container, false)

        imageView = view.findViewById(R.id.tutorial_image)
        titleTextView = view.findViewById(R.id.tutorial_title)
        textTextView = view.findViewById(R.id.tutorial_text)
        previousButton = view.findViewById(R.id.arrow_previous)
        nextButton = view.findViewById(R.id.arrow_next)

        // Hidden up front because the tutorial opens on the first page; updatePage applies the
        // same rule afterwards.
        previousButton.visibility = View.GONE
        (activity as? AppCompatActivity)?.supportActionBar?.title = tutorialPages[0].title


        view.findViewById<ImageView>(R.id.arrow_previous).setOnClickListener {
            // Stops at the first page so the index never goes below 0.
            if (currentPageIndex > 0) {
                currentPageIndex--
                updatePage()
            }
        }

        view.findViewById<ImageView>(R.id.arrow_next).setOnClickListener {
            // With two pages, size - 1 is 1, so next works only from index 0.
            if (currentPageIndex < tutorialPages.size - 1) {
                currentPageIndex++
                updatePage()
            }
        }

        // Draws the starting page and sets the visibility of both arrows.
        updatePage()
        return view
    }

    /**
     * Copies the current page into the bound views and hides the arrow at either end of the list.
     * With two pages, at index 0 previous is GONE and next is VISIBLE; after one press of next,
     * index 1 shows previous and hides next.
     */
    private fun updatePage() {

        val page = tutorialPages[currentPageIndex]
        imageView.setImageResource(page.imageResId)
        titleTextView.text = page.title
        textTextView.text = page.text
        previousButton.visibility = if (currentPageIndex == 0) View.GONE else View.VISIBLE
        nextButton.visibility = if (currentPageIndex == tutorialPages.size - 1) View.GONE else View.VISIBLE
    }

    /**
     * Maps a key to a fixed page list; any key other than the two listed gives an empty list.
     */
    private fun loadTutorial(tutorialKey: String) {
        tutorialPages = when (tutorialKey) {
            "tutorial1" -> listOf(
                TutorialPage(R.drawable.tut_test_1, "Título 1", "Texto 1"),
                TutorialPage(R.drawable.tut_test_2, "Título 2", "Texto 2")
            )
            "tutorial2" -> listOf(
                TutorialPage(R.drawable.tut_test_2, "Título 3Título 3Título 3Título 3Título 3Título 3Título 3Título 3Título 3Título 3Título 3Título 3", "go grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazuvgo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazugo grazu"),
                TutorialPage(R.drawable.tut_test_1, "Título 4", "Texto 4")
            )
            else -> emptyList()
        }
    }

    /**
     * One tutorial screen: a drawable resource id plus the title and body strings shown with it.
     */
    data class TutorialPage(
        val imageResId: Int,
        val title: String,
        val text: String
    )
}
