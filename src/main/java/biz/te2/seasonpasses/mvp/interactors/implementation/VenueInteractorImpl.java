/*
 * Fetches venue info from the API service and keeps two database caches in step with it: venue
 * messages and per-venue details. On success the messages are rewritten in an asynchronous
 * transaction. If the response carries none, they are read back from the database into
 * AppResources instead. When the venue has details, the details are rewritten for that venue,
 * saved to preferences, and their images pre-fetched through Glide. On failure the stored messages
 * are loaded into AppResources so the last saved strings are still served.
 */
package biz.te2.seasonpasses.mvp.interactors.implementation;

import android.content.Context;
import android.util.Log;

import biz.te2.seasonpasses.SeasonPassModule;
import biz.te2.seasonpasses.database.AppDatabase;
import biz.te2.seasonpasses.model.Detail;
import biz.te2.seasonpasses.model.Detail_Table;
import biz.te2.seasonpasses.model.VenueInfo;
import biz.te2.seasonpasses.model.VenueMessage;
import biz.te2.seasonpasses.mvp.interactors.VenueInteractor;
import biz.te2.seasonpasses.mvp.listeners.GenericListener;
import biz.te2.seasonpasses.network.AppResources;
import biz.te2.seasonpasses.utils.PreferenceUtils;

import com.bumptech.glide.request.target.Target;
import com.renvodex.te2.core.glide.GlideApp;
import com.renvodex.te2.core.glide.GlideRequests;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of API interactions.
 */

public class VenueInteractorImpl implements VenueInteractor {

    private static final String TAG = "VenueInteractorImpl";

    /**
     * Bound to the context given at construction; used only to pre-download detail images.
     */
    private final GlideRequests glide;


    public VenueInteractorImpl(Context context) {
        glide = GlideApp.with(context);
    }

    @Override
    public void getVenueInfo() {
        SeasonPassModule.Companion.getInstance().getApiService().getVenueDetails(new GenericListener<VenueInfo>() {
            @Override
            public void success(VenueInfo response) {
                // A null response still restores messages from the database, but it skips the
                // detail cache.
                if (response != null) {
                    cacheVenueMessages(response);
                } else {
                    restoreVenueMessages();
                }

                // Details are cached only when the venue and its details list are both present;
                // otherwise the stored details stay as they were.
                if (response != null && response.getVenue() != null && response.getVenue().getDetails() != null) {
                    cacheDetails(response);
                    PreferenceUtils.saveDetails(response.getVenue().getDetails());
                }
            }

            @Override
            public void fail(String message) {
                restoreVenueMessages();
                Log.e(TAG, "Error getting venue info: " + message);
            }
        });
    }

    private void cacheVenueMessages(final VenueInfo response) {
        if (response.getVenue() != null && response.getVenue().getMessages() != null) {
            Log.d(TAG, "Starting venue map transaction");

            // The transaction runs asynchronously, so this method returns before the rows are
            // written.
            FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    // Clears every stored message first, so keys missing from the new response
                    // disappear instead of lingering.
                    Delete.table(VenueMessage.class);
                    for (String key : response.getVenue().getMessages().keySet()) {
                        VenueMessage venueMessage = new VenueMessage(key, response.getVenue().getMessages().get(key));
                        venueMessage.save();
                    }
                    Log.d(TAG, "Venues saved");
                }
            }).build().execute();
        } else {
            restoreVenueMessages();
            Log.d(TAG, "There are no venues for caching, restore existing messages from DB");
        }
    }

    private void restoreVenueMessages() {
        List<VenueMessage> venueMessages = new Select().from(VenueMessage.class).queryList();
        // With no stored rows the in-memory map is left untouched rather than cleared; if rows
        // share a key, the last one read wins.
        if (venueMessages != null && !venueMessages.isEmpty()) {
            Map<String, String> messagesMap = new HashMap<>();
            for (VenueMessage message : venueMessages) {
                messagesMap.put(message.getKey(), message.getValue());
            }
            AppResources.setStringMap(messagesMap);
        } else {
            Log.w(TAG, "Can't restore venue messages from DB");
        }
    }

    private void cacheDetails(final VenueInfo venueInfo) {
        FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                VenueInfo.Venue venue = venueInfo.getVenue();
                String parentId = venue.getId();
                // Deletes only this venue's rows, matched on parent_id, so details of other venues
                // survive; each saved detail is then stamped with the same parent id so the next
                // refresh deletes it again.
                Delete.table(Detail.class, Detail_Table.parent_id.is(parentId));
                for (Detail detail : venue.getDetails()) {
                    detail.setParentId(parentId);
                    detail.save();
                }
            }
        }).build().execute();
        // pre-cache images
        for (Detail detail : venueInfo.getVenue().getDetails()) {
            // Starts as soon as the transaction is queued, without waiting for it; the request
            // from submit is not awaited, so downloads go on in the background.
            if (detail != null && detail.getImage() != null) {
                glide.download(detail.getImage()).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            }
        }
    }
}
