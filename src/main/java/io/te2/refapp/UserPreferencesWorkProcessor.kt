/*
 * Queues two one-off background loads of the user's preferences through WorkManager, each under
 * its own unique work name. The cache load uses KEEP, so a call while one is pending or running
 * adds nothing. The default load uses REPLACE and a connected-network constraint, so the newest
 * request wins. Both workers call the UserPreferencesRepository object directly; the instance
 * given to the processor is read only for the sign-in check.
 */
package io.te2.refapp

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import io.te2.defaults.DefaultsModuleConfig
import io.te2.defaults.BaseApplication
import kotlinx.coroutines.runBlocking
import te2.io.userpreferences.UserPreferencesModule
import te2.io.userpreferences.UserPreferencesRepository

/** The preferences repository the app's settings use. */
val DefaultsModuleConfig.userPreferencesRepository: UserPreferencesRepository
    get() = UserPreferencesRepository

/**
 * Loads the user's preferences in the background through WorkManager: first what the last run
 * kept, then the selected venue's questions and answers from the server.
 */
class UserPreferencesWorkProcessor(private val userPreferencesRepository: UserPreferencesRepository) {

    fun enqueueLoadCache() {
        // Takes the module's application instead of a caller's context, so it can be called from
        // anywhere without one.
        WorkManager.getInstance(UserPreferencesModule.application).enqueueUniqueWork(
            LoadCacheWorker.NAME, ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(LoadCacheWorker::class.java)
        )
    }

    /** Only for a signed-in user with preferences turned on; needs a network. */
    fun enqueueLoadDefault(context: Context) {
        // When either check fails it returns without queuing, so any default load already queued
        // is left untouched.
        if (!userPreferencesRepository.isUserSignedIn || !BaseApplication.instance.defaultsModuleConfig.isUserPreferencesEnabled) return
        val request = OneTimeWorkRequest.Builder(LoadDefaultWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        // REPLACE cancels a pending or running default load; the venue id is read when the worker
        // runs, not here.
        WorkManager.getInstance(context).enqueueUniqueWork(LoadDefaultWorker.NAME, ExistingWorkPolicy.REPLACE, request)
    }

    class LoadCacheWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
        companion object {
            const val NAME = "UserPreferencesLoadCache"
        }

        override fun doWork(): Result {
            UserPreferencesRepository.loadCache(applicationContext)
            // Succeeds whatever the cache held, so this work is never retried.
            return Result.success()
        }
    }

    class LoadDefaultWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
        companion object {
            const val NAME = "UserPreferencesLoadDefault"
        }

        /**
         * runBlocking is acceptable because a Worker's doWork already runs on a background thread.
         */
        override fun doWork(): Result = try {
            runBlocking { UserPreferencesRepository.load(UserPreferencesModule.baseModuleConfig.venueId) }
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception asks WorkManager to run the load again later, with its backoff and the
            // network constraint.
            Result.retry()
        }
    }
}
