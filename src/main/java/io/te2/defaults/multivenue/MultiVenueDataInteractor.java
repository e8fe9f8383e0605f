/*
 * Loads venue cards from JSON files chosen by locale, and brand-info pages from remote URLs, all
 * through static methods. Venue names and theme-park flags are memoised in a static map.
 * syncVenueInfoLanguage clears that map whenever the default locale switches between Spanish and
 * any other language. On a miss, getVenueName and isThemePark fill the map by calling
 * getMultiVenueInfo. Brand-info responses are stored as raw JSON in the default SharedPreferences
 * with a write timestamp and reused for 60 minutes before being fetched again.
 */
package io.te2.defaults.multivenue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renvodex.te2.core.DataCallback;
import com.renvodex.te2.core.model.Module;
import com.renvodex.te2.core.util.JsonUtil;

import io.te2.defaults.R;
import io.te2.defaults.multivenue.model.BrandInfo;
import io.te2.defaults.multivenue.model.CardInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MultiVenueDataInteractor {

    /**
     * Preference keys for the cached brand-info list, one per language, so a locale switch does
     * not reuse the other language's list.
     */
    private static final String KEY_EN_BRAND_INFO = "en_brand_info";
    private static final String KEY_ES_BRAND_INFO = "es_brand_info";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String EN_MULTIVENUE_JSON = "multivenue/en_multi_venue.json";
    private static final String ES_MULTIVENUE_JSON = "multivenue/es_multi_venue.json";
    private static final String EN_BRAND_INFO_JSON = "en_brand_info.json";
    private static final String ES_BRAND_INFO_JSON = "es_brand_info.json";

    /**
     * Filled by getMultiVenueInfo and maps a venue id to (name, isThemePark). Entries are only
     * added, and are cleared when the language changes.
     */
    private static Map<String, Pair<String, Boolean>> venueInfoMap = new HashMap<>();
    /**
     * Language the map was filled for: null before the first sync, then true for Spanish.
     */
    private static Boolean venueInfoSpanish = null;
    /**
     * Cache lifetime in whole minutes, compared in isCacheExpired.
     */
    private static final int CACHE_TIMELIMIT = 60;


    /**
     * Returns "" when the venue id is still absent after reloading the list. Example: a first call
     * for id "v1" finds an empty map and loads the file. If "v1" is there, it recurses once, now
     * hits the map and returns the name.
     */
    public static String getVenueName(Application app, String venueId) {
        syncVenueInfoLanguage();
        String venueName = "";
        if (venueInfoMap != null && venueInfoMap.containsKey(venueId)) {
            return venueInfoMap.get(venueId).first;
        } else {
            getMultiVenueInfo(app);
            // Only look again if loading the venue list made the venue known
            if (venueInfoMap.containsKey(venueId)) {
                venueName = getVenueName(app, venueId);
            }
        }
        return venueName;
    }

    public static boolean isThemePark(Application app, String venueId) {
        syncVenueInfoLanguage();
        if (venueInfoMap != null && venueInfoMap.containsKey(venueId)) {
            return venueInfoMap.get(venueId).second;
        } else {
            // On a miss, scans the freshly loaded list directly, so a card with a null venue name
            // still answers here even though it never enters the map; unknown ids give false.
            List<CardInfo> cardInfoList = getMultiVenueInfo(app);
            for (CardInfo cardInfo : cardInfoList) {
                if (venueId.equals(cardInfo.getVenueId())) {
                    return cardInfo.isThemePark();
                }
            }
        }
        return false;
    }

    /**
     * Reads the locale's file without touching the venue map, and calls back only when the list is
     * non-null; no error callback is made otherwise.
     */
    public static void getCardInfoList(Application app, DataCallback<List<CardInfo>> dataCallback) {
        String multivenueJson = isSpanish() ? ES_MULTIVENUE_JSON : EN_MULTIVENUE_JSON;
        List<CardInfo> cardInfoList = (List<CardInfo>) JsonUtil.fetchObjectListFromJsonFile(app, multivenueJson, new TypeToken<List<CardInfo>>() {}.getType());
        if (cardInfoList != null) {
            dataCallback.onData(cardInfoList);
        }
    }

    public static List<CardInfo> getMultiVenueInfo(Application app) {
        syncVenueInfoLanguage();
        String multivenueJson = isSpanish() ? ES_MULTIVENUE_JSON : EN_MULTIVENUE_JSON;
        List<CardInfo> cardInfoList = (List<CardInfo>) JsonUtil.fetchObjectListFromJsonFile(app, multivenueJson, new TypeToken<List<CardInfo>>() {}.getType());
        // Only cards with both an id and a name are memoised, but cards lacking either are still
        // returned.
        Iterator<CardInfo> iterator = cardInfoList.iterator();
        while (iterator.hasNext()) {
            CardInfo cardInfo = iterator.next();
            if (cardInfo.getVenueId() != null && cardInfo.getVenueName() != null) {
                venueInfoMap.put(cardInfo.getVenueId(), new Pair(cardInfo.getVenueName(), cardInfo.isThemePark()));
            }
        }

        return cardInfoList;
    }

    public static void getBrandInfoList(final Application app, final DataCallback<List<Module>> dataCallback) {
        SharedPreferences sharedPreferences = getSharedPreferences(app);
        final String cachedJson = sharedPreferences.getString(getBrandInfoListKey(), null);
        // Fetches when the entry is older than CACHE_TIMELIMIT or was never stored. Otherwise it
        // parses the cached string and calls back at once on the calling thread.
        if (isCacheExpired(app, getBrandInfoListKey()) || cachedJson == null) {
            JsonUtil.fetchJsonResponseFromUrl(getBrandInfoUrl(app), new DataCallback<String>() {
                @Override
                public void onData(String json) {
                    // Stores the raw response before parsing, under the same key whose timestamp
                    // isCacheExpired reads.
                    cacheResponse(app, getBrandInfoListKey(), json);
                    Gson gson = new GsonBuilder().create();
                    List<Module> brandInfoList = gson.fromJson(json, new TypeToken<List<Module>>() {}.getType());
                    dataCallback.onData(brandInfoList);
                }

                @Override
                public void onError(Throwable throwable) {
                    dataCallback.onError(throwable);
                }
            });
        } else {
            Gson gson = new GsonBuilder().create();
            List<Module> brandInfoList = gson.fromJson(cachedJson, new TypeToken<List<Module>>() {}.getType());
            dataCallback.onData(brandInfoList);
        }
    }

    public static void getBrandInfoDetail(final Application app, final Module brandInfo, final DataCallback<BrandInfo> dataCallback) {
        SharedPreferences sharedPreferences = getSharedPreferences(app);
        // Detail pages are cached under the module label itself, with no language prefix, so two
        // modules sharing a label share one cache entry.
        final String brandInfoDetail = sharedPreferences.getString(brandInfo.getLabel(), null);
        if (isCacheExpired(app, brandInfo.getLabel()) || brandInfoDetail == null) {
            JsonUtil.fetchJsonResponseFromUrl(brandInfo.getUrl(), new DataCallback<String>() {
                @Override
                public void onData(String json) {
                    cacheResponse(app, brandInfo.getLabel(), json);
                    Gson gson = new GsonBuilder().create();
                    BrandInfo info = gson.fromJson(json, BrandInfo.class);
                    dataCallback.onData(info);
                }

                @Override
                public void onError(Throwable throwable) {
                    dataCallback.onError(throwable);
                }
            });
        } else {
            Gson gson = new GsonBuilder().create();
            BrandInfo info = gson.fromJson(brandInfoDetail, BrandInfo.class);
            dataCallback.onData(info);
        }
    }

    private static void cacheResponse(Context context, String label, String json) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(label, json);
        // The timestamp goes under the label plus "timestamp", e.g. "en_brand_infotimestamp", in
        // epoch milliseconds.
        editor.putLong(label + KEY_TIMESTAMP, Calendar.getInstance().getTime().getTime());
        editor.apply();
    }

    private static boolean isCacheExpired(Context context, String label) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        Long timestamp = sharedPreferences.getLong(label + KEY_TIMESTAMP, 0);
        // A missing timestamp reads as 0 and counts as expired.
        if (timestamp == 0) {
            return true;
        }

        long timelimit;
        Date date = new Date();
        // The conversion truncates: 59 minutes 59 seconds gives 59, which is still fresh, while 60
        // minutes gives 60, which is expired.
        timelimit = TimeUnit.MINUTES.convert(date.getTime() - timestamp, TimeUnit.MILLISECONDS);

        return timelimit < CACHE_TIMELIMIT ? false : true;
    }

    private static String getBrandInfoListKey() {
        return isSpanish() ? KEY_ES_BRAND_INFO : KEY_EN_BRAND_INFO;
    }

    private static boolean isSpanish() {
        // Matches any Spanish locale, e.g. "es_ES" or "es_MX"; every other locale uses the English
        // files and keys.
        return Locale.getDefault().toString().startsWith("es");
    }

    private static void syncVenueInfoLanguage() {
        boolean spanish = isSpanish();
        // The first call always clears the map and records the language, since venueInfoSpanish
        // starts null.
        if (venueInfoSpanish == null || venueInfoSpanish != spanish) {
            venueInfoMap.clear();
            venueInfoSpanish = spanish;
        }
    }

    private static String getBrandInfoUrl(Context context) {
        return context.getString(R.string.brand_info_pages);
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
