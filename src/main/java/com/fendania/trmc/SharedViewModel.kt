/*
 * Holds a download-completion flag as LiveData. Observers read it through downloadStatus, and only
 * setDownloadStatus changes it.
 */
package com.fendania.trmc

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedViewModel : ViewModel() {
    private val _findTrmcDownloadStatus = MutableLiveData<Boolean>()
    val downloadStatus: LiveData<Boolean> get() = _findTrmcDownloadStatus

    fun setDownloadStatus(isDownloadComplete: Boolean) {
        // LiveData.setValue must be called on the main thread; observers are notified of the new
        // value.
        _findTrmcDownloadStatus.value = isDownloadComplete
    }
}
