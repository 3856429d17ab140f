/*
 * Shows a fixed maps web page in the webView inherited from AddonFragment, loading the same
 * address when the view is created and again on every reload.
 */
package com.fendania.trmc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class MapFragment : AddonFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val retView = super.onCreateView(inflater, container, savedInstanceState)
        webView.loadUrl("https://www.portal.example/p/maps.html")
        return retView
    }

    override fun reload() {
        webView.loadUrl("https://www.portal.example/p/maps.html")
    }
}
