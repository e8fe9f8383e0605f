/*
 * Suspends until the wrapped LiveData delivers a value, then returns that value.
 */
package com.renvodex.te2.core.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.CompletableDeferred

class AwaitLiveData<T> constructor(private val liveData: LiveData<T>) {
	private val liveDataObserved = CompletableDeferred<T>()

	suspend fun await(): T {
		val observer = Observer<T> {
			// complete ignores every later value, and the deferred is a field, so a second await
			// returns the first value at once.
			liveDataObserved.complete(it)
		}
		liveData.observeForever(observer)
		val result = liveDataObserved.await()
		liveData.removeObserver(observer)
		return result
	}
}
