package io.te2.refapp.remote_config

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.TimeUnit

/**
 * Fetches and activates the Remote Config values in the background, every few hours while the
 * device is online. A failed fetch (no network, the server unreachable) keeps the values in use,
 * which are the app's defaults until a fetch succeeds.
 */
class RemoteConfigFetchWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    companion object {
        private const val WORK_NAME = "RemoteConfigFetch"
        private const val FETCH_TIMEOUT_SECONDS = 60L

        fun enqueueUniqueRemoteConfigFetchWorkRequest(context: Context) {
            val request = PeriodicWorkRequest.Builder(RemoteConfigFetchWorker::class.java, 6, TimeUnit.HOURS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }

    override fun doWork(): Result = try {
        val activated = Tasks.await(
            RemoteConfigRepository.getFirebaseRemoteConfig().fetchAndActivate(), FETCH_TIMEOUT_SECONDS, TimeUnit.SECONDS
        )
        Log.d(RemoteConfigRepository.TAG, "Remote Config fetched, activated = $activated")
        Result.success()
    } catch (e: Exception) {
        Log.d(RemoteConfigRepository.TAG, "Remote Config fetch failed, keeping the values in use: $e")
        Result.retry()
    }
}
