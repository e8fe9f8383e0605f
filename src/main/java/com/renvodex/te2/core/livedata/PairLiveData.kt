package com.renvodex.te2.core.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * The latest values of two LiveData as one pair; either side is null until its source has a value.
 */
class PairLiveData<A, B>(first: LiveData<A>, second: LiveData<B>) : MediatorLiveData<Pair<A?, B?>>() {
    init {
        addSource(first) { value = Pair(it, second.value) }
        addSource(second) { value = Pair(first.value, it) }
    }
}
