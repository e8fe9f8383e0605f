/*
 * Two-level cache of values of type T. store writes to memory, to a JSON file per key, or both,
 * depending on the configuration. read checks memory first and then the file, and puts a fresh
 * file entry back into memory. Freshness is judged against the caller's maxAgeMillis when reading,
 * not fixed when storing. store, removeCache and read are synchronized on the instance, so the
 * Task-based and coroutine readers never interleave with a write.
 */
package com.renvodex.te2.core.caching

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps values of type [T] by key, in memory and as JSON files under cacheDir/[folder], each with
 * the time it was stored; a value older than the age a reader allows is not returned.
 */
class CacheManager<T>(context: Context,
                      private val configuration: CacheConfiguration,
                      folder: String,
                      private val type: Type) {

    /**
     * Pairs a value with the time it was stored, in millis, so the memory copy can be aged the
     * same way as the file copy.
     */
    private class Entry<T>(val storedAt: Long, val data: T)

    private val directory = File(context.cacheDir, folder)
    private val memory = ConcurrentHashMap<String, Entry<T>>()
    private val gson = Gson()

    /**
     * Runs read on a shared cached thread pool and returns a Play Services Task; a null result
     * means the entry is missing or stale.
     */
    fun retrieveAsyncTask(key: String, maxAgeMillis: Long): Task<T> = Tasks.call(executor) { read(key, maxAgeMillis) }

    suspend fun retrieve(key: String, maxAgeMillis: Long): T? = withContext(Dispatchers.IO) { read(key, maxAgeMillis) }

    @Synchronized
    fun store(key: String, data: T) {
        val now = System.currentTimeMillis()
        if (configuration.isMemoryCacheEnabled) memory[key] = Entry(now, data)
        if (configuration.isFileCacheEnabled) {
            directory.mkdirs()
            val json = JsonObject()
            json.addProperty(STORED_AT, now)
            json.add(DATA, gson.toJsonTree(data, type))
            // The key is used directly as the file name, so a key that contains a path separator
            // would point into a subfolder.
            File(directory, key).writeText(json.toString())
        }
    }

    @Synchronized
    fun removeCache(key: String) {
        memory.remove(key)
        // delete() returns false when no file exists, and that result is ignored, so removing an
        // absent key does nothing.
        File(directory, key).delete()
    }

    @Synchronized
    private fun read(key: String, maxAgeMillis: Long): T? {
        // Example: a maxAgeMillis of 60000 at time 1000000 gives an oldest of 940000, so an entry
        // stored at 939999 counts as stale.
        val oldest = System.currentTimeMillis() - maxAgeMillis
        if (configuration.isMemoryCacheEnabled) {
            // A stale memory entry is not returned. It falls through to the file, which carries
            // the same time when both were written by store.
            memory[key]?.let { if (it.storedAt >= oldest) return it.data }
        }
        val file = File(directory, key)
        // With file caching off, a stale or missing memory entry counts as a miss.
        if (!configuration.isFileCacheEnabled || !file.exists()) return null
        // A file that does not parse as a JSON object throws here instead of counting as a miss.
        val json = JsonParser.parseString(file.readText()).asJsonObject
        val storedAt = json.get(STORED_AT).asLong
        if (storedAt < oldest) return null
        val data: T = gson.fromJson(json.get(DATA), type)
        // The entry goes back into memory with the file's original time, so it keeps aging from
        // when it was stored, not from when it was read.
        if (configuration.isMemoryCacheEnabled) memory[key] = Entry(storedAt, data)
        return data
    }

    companion object {
        private const val STORED_AT = "storedAt"
        private const val DATA = "data"
        private val executor = Executors.newCachedThreadPool()

        /**
         * The time-to-live values saved under [name], by key.
         */
        fun loadTtlMap(context: Context, name: String): Map<String, Long> =
                context.getSharedPreferences(name, Context.MODE_PRIVATE).all
                        .filterValues { it is Long }
                        .mapValues { it.value as Long }

        fun saveTtlMap(context: Context, name: String, ttlMap: Map<String, Long>) {
            // Clearing first drops any keys that are absent from ttlMap, so afterwards the
            // preferences file holds exactly the given map.
            val editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear()
            ttlMap.forEach { (key, ttl) -> editor.putLong(key, ttl) }
            editor.apply()
        }
    }
}
