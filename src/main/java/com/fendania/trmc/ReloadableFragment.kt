/*
 * A contract for fragments that can refresh their content on demand.
 */
package com.fendania.trmc

interface ReloadableFragment {
    fun reload()
}
