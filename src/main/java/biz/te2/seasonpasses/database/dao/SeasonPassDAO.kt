/*
 * Stores and reads season passes in AppDatabase through DBFlow. Each read and save comes in two
 * styles: a GenericListener callback form, and a Play services Task form that completes a
 * TaskCompletionSource. Reads run as asynchronous query transactions, and their rows arrive in a
 * queryResult callback. Saves run three synchronous transactions in a fixed order: the pass, then
 * its customer, then its barcode. That order gives the pass its id before the linked rows copy it.
 * getIfUserHasSeasonPasses is built on the listener form of getAll, and markAsNotNew rewrites
 * every stored pass in place.
 */
package biz.te2.seasonpasses.database.dao

import biz.te2.seasonpasses.database.AppDatabase
import biz.te2.seasonpasses.model.Barcode
import biz.te2.seasonpasses.model.Customer
import biz.te2.seasonpasses.model.SeasonPass
import biz.te2.seasonpasses.mvp.listeners.GenericListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.renvodex.te2.core.model.seasonpasses.SeasonPassBridge
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction

object SeasonPassDAO {

    const val TAG = "SeasonPassDAO"

    /**
     * Loads every SeasonPass asynchronously and hands the listener a plain list. Only queryResult
     * is handled, so this method never calls the listener's fail.
     */
    fun getAll(listener: GenericListener<List<SeasonPass>>?) {
        val transaction = FlowManager
                .getDatabase(AppDatabase::class.java)
                .beginTransactionAsync(
                        QueryTransaction.Builder(
                                SQLite.select()
                                        .from(SeasonPass::class.java))
                                .queryResult { transaction, result ->
                                    listener?.success(result.toList())
                                    // The rows have already been copied out by toList, so the
                                    // cursor can be closed here without losing data.
                                    result.close()
                                }
                                .build())
                .build()

        transaction.execute()
    }

    /**
     * Task form of getAll. It maps each stored pass to a SeasonPassBridge holding the id, the
     * description, the barcode data and the customer's first and last name.
     */
    fun getAll(): Task<List<SeasonPassBridge>> {
        val tcs = TaskCompletionSource<List<SeasonPassBridge>>()
        val transaction = FlowManager
                .getDatabase(AppDatabase::class.java)
                .beginTransactionAsync(
                        QueryTransaction.Builder(
                                SQLite.select()
                                        .from(SeasonPass::class.java))
                                .queryResult { transaction, result ->
                                    try {
                                    // The whole mapping sits inside try, so an exception while
                                    // reading any pass's barcode or customer fails the task with
                                    // that exception instead of leaving it pending.
                                    val list = mutableListOf<SeasonPassBridge>()
                                    result.toList().forEach {
                                        list.add(SeasonPassBridge(it.id,
                                                it.passDescription,
                                                it.barcode.data,
                                                it.customer.firstName,
                                                it.customer.lastName))
                                    }

                                    tcs.setResult(list)
                                    } catch (e: Exception) {
                                        tcs.setException(e)
                                    }
                                }
                                .build())
                .build()

        transaction.execute()

        // The task is returned before the query has run, so callers must attach listeners to it to
        // get the list.
        return tcs.task
    }

    /**
     * Saves a SEASON PASS
     */
    fun save(saveSeasonPassListener: GenericListener<Void>?, seasonPass: SeasonPass?) {
        // Any exception thrown while building or running the three saves lands in the catch below,
        // which reports fail(null) instead of success.
        try {
            val pml = ProcessModelTransaction.Builder<SeasonPass>({ model, wrapper -> model.save() })
                    .addAll(seasonPass).build()

            val transaction = FlowManager
                    .getDatabase(AppDatabase::class.java)
                    .beginTransactionAsync(pml)
                    .error { transaction, error -> throw RuntimeException(error) }
                    .success { transaction -> }
                    .build()

            // executeSync runs the pass save on the calling thread and returns when it is done.
            // This gives the pass its id before the customer and barcode copy it in the next
            // steps.
            transaction.executeSync()
            val customer = seasonPass?.getCustomer()
            customer?.seasonPass = seasonPass
            // When seasonPass is null, customer is null too, so this safe-call assignment is
            // skipped, and the 0L fallback is never stored.
            customer?.seasonPassId = seasonPass?.getId() ?: 0L

            val customerSaveTransaction = ProcessModelTransaction.Builder<Customer>({ model, wrapper -> model.save() })
                    .addAll(customer).build()

            FlowManager
                    .getDatabase(AppDatabase::class.java)
                    .beginTransactionAsync(customerSaveTransaction)
                    .error { transaction, error -> throw RuntimeException(error) }
                    .success { transaction -> }
                    .build().executeSync()

            // The barcode is linked the same way as the customer: it gets a back reference to the
            // pass and a copy of the pass id.
            val barcode = seasonPass?.getBarcode()
            barcode?.seasonPass = seasonPass
            barcode?.seasonPassId = seasonPass?.getId() ?: 0L

            val barcodeSaveTransaction = ProcessModelTransaction.Builder<Barcode>({ model, wrapper -> model.save() })
                    .addAll(barcode).build()

            FlowManager
                    .getDatabase(AppDatabase::class.java)
                    .beginTransactionAsync(barcodeSaveTransaction)
                    .error { transaction, error -> throw RuntimeException(error) }
                    .success { transaction -> }
                    .build().executeSync()

            // Success is reported only after all three synchronous saves have returned.
            saveSeasonPassListener?.success(null)

        } catch (e: Exception) {
            e.printStackTrace()
            // The listener gets no error detail; only the printed stack trace records the cause.
            saveSeasonPassListener?.fail(null)
        }
    }

    /**
     * Saves a SEASON PASS
     */
    fun save(seasonPass: SeasonPass): Task<SeasonPassBridge> {
        // Follows the same three-step order as the listener save, but takes a non-null pass and
        // completes a task instead of calling a listener.
        val tcs = TaskCompletionSource<SeasonPassBridge>()

        try {
            val pml = ProcessModelTransaction.Builder<SeasonPass>({ model, wrapper -> model.save() })
                    .addAll(seasonPass).build()

            val transaction = FlowManager
                    .getDatabase(AppDatabase::class.java)
                    .beginTransactionAsync(pml)
                    .error { transaction, error -> throw RuntimeException(error) }
                    .success { transaction -> }
                    .build()

            transaction.executeSync()

            val customer = seasonPass.getCustomer()
            customer.seasonPass = seasonPass
            // seasonPass.getId() is read after the synchronous save, so it is the id the database
            // assigned.
            customer.seasonPassId = seasonPass.getId()

            val customerSaveTransaction = ProcessModelTransaction.Builder<Customer>({ model, wrapper -> model.save() })
                    .addAll(customer).build()

            FlowManager
                    .getDatabase(AppDatabase::class.java)
                    .beginTransactionAsync(customerSaveTransaction)
                    .error { transaction, error -> throw RuntimeException(error) }
                    .success { transaction -> }
                    .build().executeSync()

            val barcode = seasonPass.getBarcode()
            barcode.seasonPass = seasonPass
            barcode.seasonPassId = seasonPass.getId()

            val barcodeSaveTransaction = ProcessModelTransaction.Builder<Barcode>({ model, wrapper -> model.save() })
                    .addAll(barcode).build()

            FlowManager
                    .getDatabase(AppDatabase::class.java)
                    .beginTransactionAsync(barcodeSaveTransaction)
                    .error { transaction, error -> throw RuntimeException(error) }
                    .success { transaction -> }
                    .build().executeSync()

            // The bridge is built from the saved pass, so its id matches the stored row.
            tcs.setResult(SeasonPassBridge(seasonPass.getId(),
                    seasonPass.passDescription,
                    seasonPass.barcode.data,
                    seasonPass.customer.firstName,
                    seasonPass.customer.lastName))
        } catch (e: Exception) {
            e.printStackTrace()
            // The original exception is replaced by a generic message, so callers of the task
            // cannot see the underlying cause.
            tcs.setException(Exception("season pass failed to save to db"))
        }

        return tcs.task
    }

    fun delete(seasonPass: SeasonPass) {
        // Deletes through the model itself, on the calling thread, with no transaction or
        // callback.
        seasonPass.delete()
    }

    /**
     * Loads every pass asynchronously, clears its new flag and saves each one individually inside
     * the query callback. The caller gets no signal when this finishes.
     */
    fun markAsNotNew() {
        FlowManager.getDatabase(AppDatabase::class.java)
                .beginTransactionAsync(
                        QueryTransaction.Builder(
                                SQLite.select()
                                        .from(SeasonPass::class.java))
                                .queryResult { transaction, result ->
                                    val seasonPasses = result.toListClose()
                                    // Each pass is saved separately, so a failure partway through
                                    // leaves the earlier passes already marked as not new.
                                    for (seasonPass in seasonPasses) {
                                        seasonPass.setIsNew(false)
                                        seasonPass.save()
                                    }
                                }.build())
                .build().execute()
    }

    /**
     * Reports whether any season passes are stored
     */
    fun getIfUserHasSeasonPasses(listener: GenericListener<Boolean>) {
        // Delegates to the listener form of getAll. A null response or an empty list both report
        // false; for example, one stored pass reports true.
        getAll(object : GenericListener<List<SeasonPass>> {
            override fun success(response: List<SeasonPass>?) {
                response?.let {
                    listener.success(!response.isEmpty())
                } ?: listener.success(false)
            }

            // Forwards any failure from getAll unchanged to the caller's listener.
            override fun fail(error: String) {
                listener.fail(error)
            }
        })
    }
}
