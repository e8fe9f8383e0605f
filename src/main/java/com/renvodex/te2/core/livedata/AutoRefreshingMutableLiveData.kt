package com.renvodex.te2.core.livedata

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Loads its value with [loader] as soon as it is observed and again every [periodMs] while it is
 * observed; a load that gives null posts null.
 */
class AutoRefreshingMutableLiveData<T>(
        private val periodMs: Long,
        private val loader: suspend () -> T?
) : MutableLiveData<T>() {

    private var job: Job? = null

    override fun onActive() {
        super.onActive()
        job = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                postValue(loader())
                delay(periodMs)
            }
        }
    }

    override fun onInactive() {
        super.onInactive()
        job?.cancel()
        job = null
    }
}
