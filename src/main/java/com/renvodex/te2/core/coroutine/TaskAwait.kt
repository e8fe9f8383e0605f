package com.renvodex.te2.core.coroutine

import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the task completes; its result, or its exception thrown.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> Task<T>.await(): T? = suspendCancellableCoroutine { continuation ->
    val task = this as Task<Any?>
    task.addOnCompleteListener(Executor { it.run() },
            TaskCompleteListener(continuation as Continuation<Any?>, task))
}
