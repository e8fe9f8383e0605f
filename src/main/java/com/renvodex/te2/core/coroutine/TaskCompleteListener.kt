/*
 * Turns the completion of a Play services Task into the resumption of a coroutine continuation,
 * with the task's result on success or its exception on failure.
 */
package com.renvodex.te2.core.coroutine

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class TaskCompleteListener(private val continuation: Continuation<Any?>, private val task: Task<Any?>) : OnCompleteListener<Any?> {
	override fun onComplete(it: Task<Any?>) {
		if (task.isSuccessful) {
			continuation.resume(task.result)
		} else {
			continuation.resumeWithException(task.exception!!)
		}
	}
}
