package io.te2.refapp.appbar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The app bar's mode: true while the map shows its own toolbar in place of the app's.
 */
class AppBarViewModel : ViewModel() {
    private val mapsToolbarMutableLiveData = MutableLiveData(false)
    val mapsToolbarLiveData: LiveData<Boolean> = mapsToolbarMutableLiveData

    fun setupMapsToolbar() {
        mapsToolbarMutableLiveData.value = true
    }
}
