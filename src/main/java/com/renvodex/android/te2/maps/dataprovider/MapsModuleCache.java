package com.renvodex.android.te2.maps.dataprovider;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.reflect.TypeToken;
import com.renvodex.android.te2.maps.sdk.MapDecision;
import com.renvodex.android.te2.maps.util.MapFileUtils;
import com.renvodex.android.te2.maps.view.MapUrls;
import com.renvodex.te2.core.caching.CacheConfiguration;
import com.renvodex.te2.core.caching.CacheManager;
import com.renvodex.te2.core.model.Category;
import com.renvodex.te2.core.model.Poi;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public class MapsModuleCache {
    /**
     * This resolves to the package name plus ".preferences", so all venues share one preferences
     * file and differ only by key.
     */
    private static final String PREFERENCES = MapsModuleCache.class.getPackage().getName() + ".preferences";
    private static final String ID_POIS = "map_pois",
            ID_CATEGORIES = "map_categories",
            ID_TTL = "map_ttl",
            ID_MAP_DECISION = "map_decision";
    private static final String TAG = MapsModuleCache.class.getSimpleName();

    private final String FILE_PREFIX = "file://";
    private final String MAP_VERSION_KEY = "map-version";
    private final String MAP_ID_KEY = "map-id";
    private final String DOWNLOADED_MAP_IMAGE_FILE_NAME = "mapImage.jpg";
    private final String DOWNLOADED_MAP_IMAGE_PREVIEW_FILE_NAME = "mapImagePreview.jpg";
    private final String DOWNLOADED_TRAIL_MAP_IMAGE_FILE_NAME = "trail_map.jpg";

    private final static int IMAGE_QUALITY = 95;
    private final static int MAP_IMAGE_PREVIEW_MAX_EDGE_LENGTH = 1000;

    private long poisTtl = 0, categoriesTtl = 0, mapDecisionTtl = 0;
    private final long defaultTTL = 1000*60*60; // 1 hour
    private Map<String, Long> ttlMap;
    private CacheManager<Map<String, List<Poi>>> poiCacheManager;
    private CacheManager<Map<String, List<Category>>> categoryCacheManager;
    private CacheManager<Map<String, MapDecision>> mapDecisionCacheManager;
    String venueId;
    private final MapsModuleConfig config;
    private final CacheConfiguration cacheConfiguration;
    private final Context context;

    MapsModuleCache(MapsModuleConfig config) {
        this.config = config;
        this.venueId = config.getBaseSettings().getVenueId();
        this.context = config.getBaseSettings().getApplication();
        this.cacheConfiguration = config.getBaseSettings().getCacheConfiguration();
        ttlMap = new ConcurrentHashMap<>();
        // The cache managers are created before the TTL map is loaded. Both steps are skipped when
        // caching is off, leaving the managers null.
        initializeCacheManagers();
        initializeTtlMapForCurrentMap();
    }

    /**
     * Retrieve either the default TTL value for the TE2 POIs or the cache-overridden value if present
     *
     * @return The TTL value to use in milliseconds
     */
    @SuppressWarnings("WeakerAccess")
    public long getPoisTtlOrDefaultTtl() {
        // Zero means "not yet resolved". The first call takes the configured value, and once
        // poisTtl is non-zero the configuration is never read again. A configured 0 also falls
        // back to defaultTTL, which is 3,600,000 ms.
        if (poisTtl == 0 && cacheConfiguration.getDefaultTtlValues().get(ID_POIS) != null)
            poisTtl = cacheConfiguration.getDefaultTtlValues().get(ID_POIS);
        if (poisTtl == 0) poisTtl = defaultTTL;
        return poisTtl;
    }

    /**
     * Retrieve either the default TTL value for the TE2 Categories or the cache-overridden value if present
     *
     * @return The TTL value to use in milliseconds
     */
    @SuppressWarnings("WeakerAccess")
    public long getCategoriesTtlOrDefaultTtl() {
        if (categoriesTtl == 0 && cacheConfiguration.getDefaultTtlValues().get(ID_CATEGORIES) != null)
            categoriesTtl = cacheConfiguration.getDefaultTtlValues().get(ID_CATEGORIES);
        if (categoriesTtl == 0) categoriesTtl = defaultTTL;
        return categoriesTtl;
    }

    /**
     * Retrieve either the default TTL value for the repl map decision or the cache-overridden value if present
     *
     * @return The TTL value to use in milliseconds
     */
    private long getMapDecisionTtlOrDefaultTtl() {
        if (mapDecisionTtl == 0 && cacheConfiguration.getDefaultTtlValues().get(ID_MAP_DECISION) != null)
            mapDecisionTtl = cacheConfiguration.getDefaultTtlValues().get(ID_MAP_DECISION);
        if (mapDecisionTtl == 0) mapDecisionTtl = defaultTTL;
        return mapDecisionTtl;
    }

    private String getDefaultMapImage(String venueId){
        Log.d(TAG, "getDefaultMapImage: " + venueId);
        return FILE_PREFIX + "/android_asset/maps/" + venueId + "/default_map.jpg";
    }

    private String getDefaultMapImagePreview(String venueId){
        Log.d(TAG, "getDefaultMapImagePreview: " + venueId);


        return FILE_PREFIX + "/android_asset/maps/" + venueId + "/default_map_preview.jpg";
    }

    private String getDefaultTrailMapImage(String venueId){
        Log.d(TAG, "getDefaultMapImagePreview: " + venueId);
        return FILE_PREFIX + "/android_asset/maps/" + venueId + "/trail_map.webp";
    }

    /**
     * Keys are the venueId with the suffix appended and no separator. For example, venue "v1"
     * gives "v1map_categories".
     */
    private String getCategoriesKey(String venueId){
        return venueId + ID_CATEGORIES;
    }

    private String getTTLKey(String venueId){
        return venueId + ID_TTL;
    }

    private String getPoisKey(String venueId){
        return venueId + ID_POIS;
    }
    private String getMapDecisionKey(String venueId){
        return venueId + ID_MAP_DECISION;
    }

    private String getMapVersionKey(String venueId){
        return venueId + MAP_VERSION_KEY;
    }
    private String getMapIdKey(String venueId){
        return venueId + MAP_ID_KEY;
    }

    public String getMapImageFileName(String venueId) {
        return venueId + DOWNLOADED_MAP_IMAGE_FILE_NAME;
    }

    private String getMapImagePreviewFileName(String venueId) {
        return venueId + DOWNLOADED_MAP_IMAGE_PREVIEW_FILE_NAME;
    }

    /**
     * This overwrites the stored map id and version for the venue before the TTL map is reloaded,
     * so isMapCached compares against these defaults until cacheMap stores newer ones.
     */
    public void setVenueId(String venueId, String defaultMapId, int defaultMapVersion) {
        this.venueId = venueId;
        storeMapId(venueId, defaultMapId);
        storeMapVersion(venueId, defaultMapVersion);
        initializeTtlMapForCurrentMap();
    }

    /**
     * Initialize the cache managers if caching mode is enabled. If caching mode is disabled, these managers will
     * remain null and will be checked and ignored during caching calls
     */
    private void initializeCacheManagers(){
        if(config.isCacheData()){
            categoryCacheManager = new CacheManager<>(context, cacheConfiguration, ID_CATEGORIES,
                    new TypeToken<Map<String, List<Category>>>(){}.getType());
            poiCacheManager = new CacheManager<>(context, cacheConfiguration, ID_POIS,
                    new TypeToken<Map<String, List<Poi>>>(){}.getType());
            mapDecisionCacheManager = new CacheManager<>(context, cacheConfiguration, ID_MAP_DECISION,
                    new TypeToken<Map<String, MapDecision>>(){}.getType());
        }
    }

    /**
     * Initialize the TTL map; attempt to load it from prefs if it exists, create a new TTL map otherwise
     */
    private void initializeTtlMapForCurrentMap(){
        // When caching is on, the TTL map is replaced wholesale by the persisted one, and any
        // entries added in memory for the previous venue are dropped. When caching is off, the
        // existing map is kept.
        if (config.isCacheData())
            ttlMap = new ConcurrentHashMap<>(CacheManager.Companion.loadTtlMap(context, getTTLKey(venueId)));
    }

    /**
     * @param venueId the venue whose Categories we're interested in (will be prepended to any cache key lookups)
     * @return a Task to await the list of Categories stored against the venueId areaId.
     *          If caching is turned off or no cached items remain on the associated Task, Task#getResult will return null,
     *          otherwise, the Categories list contains the results resolved from the Task which should be checked against,
     *          its current TTL bucketing policy.
     */
    @Deprecated Task<List<Category>> getCachedCategoriesTask(final String venueId){
        if(config.isCacheData()) {
            // The first lookup of a key that is not in the TTL map only registers the TTL and
            // returns null without reading the cache. So after a venue switch the first call for a
            // key missing from the persisted TTL map always yields null.
            if(!ttlMap.containsKey(getCategoriesKey(venueId))) {
                ttlMap.put(getCategoriesKey(venueId), getCategoriesTtlOrDefaultTtl());
                //early return if not seen before
                return Tasks.forResult(null);
            }

            return retrieveOrEmptyMapTask(categoryCacheManager, getCategoriesKey(venueId),
                    ttlMap.get(getCategoriesKey(venueId))).continueWith(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    new Continuation<Map<String, List<Category>>, List<Category>>() {
                        @Override
                        public List<Category> then(Task<Map<String, List<Category>>> task) throws Exception {
                            final Map<String, List<Category>> result = task.getResult();
                            // The cached value is a map keyed by venueId. A venue with no entry
                            // gives null, the same as a cache miss.
                            if(result != null) return result.get(venueId);
                            return null;
                        }
                    }
            );
        }
        return Tasks.forResult(null);
    }

    /**
     * @param venueId the area whose POIs we're interested in (will be prepended to any cache key lookups)
     * @return a Task to await the list of POIs stored against the venueId areaId.
     *          If caching is turned off or no cached items remain on the associated Task, Task#getResult will return null,
     *          otherwise, the POIs list contains the results resolved from the Task.
     */
    @SuppressWarnings("WeakerAccess")
    Task<List<Poi>> getCachedPoisTask(final String venueId){
        if(config.isCacheData()) {
            final String storageKey = getPoisKey(venueId);
            if(!ttlMap.containsKey(storageKey)) {
                ttlMap.put(storageKey, getPoisTtlOrDefaultTtl());
                //early return if not seen before
                return Tasks.forResult(null);
            }

            return retrieveOrEmptyMapTask(poiCacheManager, storageKey,
                    ttlMap.get(storageKey)).continueWith(
                    new Continuation<Map<String, List<Poi>>, List<Poi>>() {
                        @Override
                        public List<Poi> then(Task<Map<String, List<Poi>>> task) throws Exception {
                            final Map<String, List<Poi>> result = task.getResult();
                            if(result != null) return result.get(venueId);
                            return null;
                        }
                    }
            );
        }
        return Tasks.forResult(null);
    }
    /**
     * @param venueId the area whose repl map decisions we're interested in (will be prepended to any cache key lookups)
     * @return a Task to await the map of repl map decisions stored against the venueId areaId.
     * If caching is turned off or no cached items remain on the associated Task, Task#getResult will return null,
     * otherwise, a repl map is returned.
     */
    Task<MapDecision> getCachedMapDecisionTask(final String venueId){
        if(config.isCacheData()) {
            // Unlike POIs and categories, a key seen for the first time still reads the cache,
            // using the default TTL just registered.
            if(!ttlMap.containsKey(getMapDecisionKey(venueId))) {
                ttlMap.put(getMapDecisionKey(venueId), getMapDecisionTtlOrDefaultTtl());
            }
            return retrieveOrEmptyMapTask(mapDecisionCacheManager, getMapDecisionKey(venueId),
                    ttlMap.get(getMapDecisionKey(venueId))).continueWith(
                    new Continuation<Map<String, MapDecision>, MapDecision>() {
                        @Override
                        public MapDecision then(Task<Map<String, MapDecision>> task) throws Exception {
                            final Map<String, MapDecision> result = task.getResult();
                            if(result == null) return null;
                            return result.get(venueId);
                        }
                    });
        }
        return Tasks.forResult(null);
    }

    /**
     * @param venueId identifier for the venue
     * @param categories list of categories
     * @param suggestedTtl ttl for the categories
     */
    @SuppressWarnings("ConstantConditions")
    @Deprecated void cacheCategories(final String venueId, List<Category> categories, long suggestedTtl){
        // Zero means "unspecified" and is replaced here. Negative values pass through and are
        // replaced with the default TTL later in putInCacheGetTtl.
        if(suggestedTtl == 0) suggestedTtl = defaultTTL;
        if(config.isCacheData()) {
            final String managerStorageKey = getCategoriesKey(venueId);
            final long defaultTtl = getCategoriesTtlOrDefaultTtl();
            putInCacheGetTtl(categoryCacheManager, ID_CATEGORIES, venueId, categories,
                    managerStorageKey, defaultTtl, suggestedTtl)
                    .addOnSuccessListener(new OnSuccessListener<Long>() {
                        @Override
                        public void onSuccess(Long newTtl) {
                            // store the Categories TTL for future checking of TTL
                            categoriesTtl = newTtl;
                        }
                    });
        }
    }

    /**
     * @param venueId the venue whose repl map rules we're interested in (will be prepended to any cache key lookups)
     * @param mapDecision the decision, how map will be show based on repl rules
     * @param suggestedTtl a suggested time-to-live for this box; if invalid or unspecified, a default ttl will be stored
     */
    @SuppressWarnings({"Convert2MethodRef", "ConstantConditions"})
    void cacheMapDecision(final String venueId, MapDecision mapDecision, long suggestedTtl){
        if(suggestedTtl == 0) suggestedTtl = defaultTTL;
        if(config.isCacheData()){
            final String mapDecisionStorageKey = getMapDecisionKey(venueId);
            final long defaultTtl = getMapDecisionTtlOrDefaultTtl();
            putInCacheGetTtl(mapDecisionCacheManager, ID_MAP_DECISION, venueId, mapDecision,
                    mapDecisionStorageKey, defaultTtl, suggestedTtl)
                    .addOnSuccessListener(new OnSuccessListener<Long>() {
                        @Override
                        public void onSuccess(Long newTtl) {
                            // store the map decision TTL for future checking of TTL
                            mapDecisionTtl = newTtl;
                        }
                    });
        }
    }

    /**
     * @param venueId the venue whose POIs we're storing (will be prepended to the data-to-store map's key)
     * @param pois the POIs data to store in the map; will be prepended with the venueId as a cache key
     * @param suggestedTtl a suggested time-to-live for this box; if invalid or unspecified, a default ttl will be stored
     */
    @SuppressWarnings({"Convert2MethodRef", "ConstantConditions"})
    void cachePois(final String venueId, List<Poi> pois, long suggestedTtl){
        if(suggestedTtl == 0) suggestedTtl = defaultTTL;
        if(config.isCacheData()){
            final String managerStorageKey = getPoisKey(venueId);
            final long defaultTtl = getPoisTtlOrDefaultTtl();
            putInCacheGetTtl(poiCacheManager, ID_POIS, venueId, pois, managerStorageKey, defaultTtl, suggestedTtl)
                    .addOnSuccessListener(new OnSuccessListener<Long>() {
                        @Override
                        public void onSuccess(Long newTtl) {
                            // store the POIs TTL for future checking of TTL
                            poisTtl = newTtl;
                        }
                    });
        }
    }

    private Map<String,Long> getTTLMap(String venueId, String managerStorageKey, long defaultTtl) {
        Map<String,Long> ttlMap = this.ttlMap;
        // Requests for another venue work on a fresh copy of that venue's persisted TTL map, so
        // the shared ttlMap of the current venue is never touched by them. For the current venue
        // the shared map itself is returned and later mutated. The match ignores case, and a null
        // current venueId always takes the copy path.
        if (!venueId.equalsIgnoreCase(this.venueId)) {
            ttlMap = new HashMap<>(CacheManager.Companion.loadTtlMap(context, getTTLKey(venueId)));
            if (!ttlMap.containsKey(managerStorageKey)) ttlMap.put(managerStorageKey, defaultTtl);
        }
        return ttlMap;
    }

    boolean isMapCached(String venueId, MapInfo gridInfo) {
        if (config.isCacheData()) {
            final String mapId = gridInfo.getId(), mapIdStored = loadStoredMapId(venueId);
            int mapVersion = gridInfo.getVersion(), mapVersionStored = loadStoredMapVersion(venueId);
            // All three must hold: a non-null id equal to the stored id, and an equal version. If
            // nothing was stored, the stored values are "0" and 0.
            return mapId != null && mapId.equals(mapIdStored) && mapVersion == mapVersionStored;
        }
        return false;
    }

    Task<MapUrls> cacheMap(final String venueId, final MapInfo gridInfo, final URI mapUri) {
        return Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, new Callable<MapUrls>() {
            @Override
            public MapUrls call() throws Exception {
                // The first pass decodes only the image bounds, so the sample size can be computed
                // without allocating pixels. The preview's longest edge is aimed at about 1000 px.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(new File(mapUri).getAbsolutePath(), options);

                options.inSampleSize = MapFileUtils.calculateSampleSize(options, MAP_IMAGE_PREVIEW_MAX_EDGE_LENGTH, MAP_IMAGE_PREVIEW_MAX_EDGE_LENGTH);
                options.inJustDecodeBounds = false;

                Bitmap bitmap = BitmapFactory.decodeFile(new File(context.getCacheDir(), getMapImageFileName(venueId)).getAbsolutePath(), options);
                File mapPreviewFile = new File(context.getCacheDir(), getMapImagePreviewFileName(venueId));
                FileOutputStream out = new FileOutputStream(mapPreviewFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG,IMAGE_QUALITY, out);
                } finally {
                    out.close();
                }

                // The id and version are stored only after the preview file is written. If
                // decoding or writing throws, isMapCached keeps returning false for this map.
                storeMapId(venueId, gridInfo.getId());
                storeMapVersion(venueId, gridInfo.getVersion());

                String mapPreviewUri = fetchMapImagePreviewUri(venueId);
                String mapImageUri = getMapImageUri(venueId);

                return new MapUrls(mapPreviewUri, mapImageUri);
            }
        });
    }


    public String fetchMapImagePreviewUri(String venueId) {
        File file = new File(context.getCacheDir(), getMapImagePreviewFileName(venueId));
        if (file.exists()) {
            return FILE_PREFIX + Uri.fromFile(file).getPath();
        }
        // If no preview has been written yet, the bundled asset for the venue is returned. Its
        // existence is not checked.
        return getDefaultMapImagePreview(venueId);
    }

    public String getMapImageUri(String venueId) {
        String defaultUri = getDefaultMapImage(venueId);
        File file = new File(context.getCacheDir(), getMapImageFileName(venueId));
        if (file.exists()) {
            String cachePath = Uri.fromFile(file).getPath();
            return FILE_PREFIX + cachePath;
        }
        return defaultUri;
    }

    /**
     * The trail map always comes from the bundled assets. No downloaded copy is looked up.
     */
    public String getTrailMapImageUri(String venueId) {
        return getDefaultTrailMapImage(venueId);
    }

    private int loadStoredMapVersion(String venueId) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return settings.getInt(getMapVersionKey(venueId), 0);
    }

    public String loadStoredMapId(String venueId) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return settings.getString(getMapIdKey(venueId), "0");
    }

    private void storeMapVersion(String venueId, int mapVersion) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(getMapVersionKey(venueId), mapVersion);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following load sees the new value.
        edit.apply();
    }
    private void storeMapId(String venueId, String mapId) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(getMapIdKey(venueId), mapId);
        edit.apply();
    }

    /**
     * Convenience method for storing & retrieving data in the given CacheManager
     *
     * @param cacheManager the CacheManager to use for storage
     * @param venueId the venue whose data is to be stored (will be prepended to cache keys, etc.)
     * @param toStore the data to store
     * @param managerStorageKey the key for use when storing the data (should be relative to the venueId)
     * @param defaultTtl the default ttl if no custom ttl has been specified previously
     * @return a Task that will, when complete, return the new ttl value associated with the stored item
     */
    @SuppressWarnings("Convert2MethodRef")
    private <T> Task<Long> putInCacheGetTtl(final CacheManager<Map<String, T>> cacheManager, final String cacheManagerKey,
                                        final String venueId, final T toStore, final String managerStorageKey,
                                        final long defaultTtl, final long suggestedTtl){
        final Map<String,Long> ttlMap = getTTLMap(venueId, managerStorageKey, defaultTtl);
        Task<Map<String,T>> retrieve = retrieveOrEmptyMapTask(cacheManager, managerStorageKey,
                ttlMap.get(managerStorageKey));
        return retrieve.continueWith(
                AsyncTask.THREAD_POOL_EXECUTOR,
                task -> {
                    long newTtl = suggestedTtl;
                    Map<String, T> result = task.getResult();
                    // If nothing is cached yet, start a new map. Otherwise entries for other
                    // venues in the same stored map are kept, and only this venue's entry is
                    // replaced.
                    if(result == null)
                        result = new HashMap<>();
                    result.put(venueId, toStore);
                    // The data is stored before the TTL map is saved, so a failure while storing
                    // leaves the persisted TTL unchanged.
                    cacheManager.store(managerStorageKey, result);
                    // A suggestedTtl of zero was already replaced by the callers, so only negative
                    // values land in the else branch and get defaultTtl.
                    if (newTtl > 0){
                        ttlMap.put(managerStorageKey, newTtl);
                    }
                    else{
                        ttlMap.put(managerStorageKey, defaultTtl);
                        newTtl = defaultTtl;
                    }
                    // The TTL map is persisted under the given venue's TTL key, which may differ
                    // from the current venue.
                    CacheManager.Companion.saveTtlMap(context, getTTLKey(venueId), ttlMap);
                    return newTtl;
                }
        );
    }

    private static <T> Task<Map<String,T>> retrieveOrEmptyMapTask(final CacheManager<Map<String,T>> cacheManager,
                                                                  final String storageKey, final Long ttl){
        // A null TTL or key returns an empty map at once and never reaches cacheManager. That
        // keeps a missing TTL entry from becoming a cache read.
        if(ttl == null || storageKey == null) return Tasks.forResult(new HashMap<String, T>());
        return cacheManager.retrieveAsyncTask(storageKey, ttl);
    }
}
