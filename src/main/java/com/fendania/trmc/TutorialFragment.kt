package com.fendania.trmc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * Lists tutorial options; tapping one opens the tutorial viewer with a fixed key.
 */
class TutorialFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflamos el layout
        val view = inflater.inflate(R.layout.fragment_tutorial, container, false)
        (activity as? AppCompatActivity)?.supportActionBar?.show()

        val optionsLayout = view.findViewById<LinearLayout>(R.id.Option)
        optionsLayout.setOnClickListener {
            // Cuando se hace clic en el LinearLayout, navega al siguiente fragmento y le pasa el valor de 'tutorialKey'
            val action = TutorialFragmentDirections.actionTutorialFragmentToViewTutorialFragment("tutorial2")
            findNavController().navigate(action)
        }

        return view
    }
}
