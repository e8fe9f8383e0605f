/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An {@link ITransaction} with its callbacks. {@link #execute()} queues it on the one transaction thread
 * (transactions run in the order given); {@link #executeSync()} runs it on the calling thread. A failure goes
 * to the error callback, or is thrown when there is none.
 */
public final class Transaction {

    public interface Error {
        void onError(Transaction transaction, Throwable error);
    }

    public interface Success {
        void onSuccess(Transaction transaction);
    }

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DBFlow Transaction Queue");
        thread.setDaemon(true);
        return thread;
    });

    private final ITransaction transaction;
    private final DatabaseDefinition databaseDefinition;
    private final Error error;
    private final Success success;

    private Transaction(Builder builder) {
        transaction = builder.transaction;
        databaseDefinition = builder.databaseDefinition;
        error = builder.error;
        success = builder.success;
    }

    public void execute() {
        QUEUE.execute(this::executeSync);
    }

    public void executeSync() {
        try {
            databaseDefinition.executeTransaction(transaction);
        } catch (RuntimeException failure) {
            if (error == null) {
                throw failure;
            }
            error.onError(this, failure);
            return;
        }
        if (success != null) {
            success.onSuccess(this);
        }
    }

    public static final class Builder {
        final ITransaction transaction;
        final DatabaseDefinition databaseDefinition;
        Error error;
        Success success;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Builder error(Error error) {
            this.error = error;
            return this;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
