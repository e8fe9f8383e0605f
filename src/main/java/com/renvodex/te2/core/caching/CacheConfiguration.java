/*
 * Holds cache settings: whether memory and file caching are on, whether HTTP header TTLs are used,
 * and a map from cache key to default TTL in milliseconds. The seven key constants name the
 * entries that the built-in defaults fill, each set to one hour. With the no-argument constructor
 * the TTL map starts null, and editTTL fills it when first called.
 */
package com.renvodex.te2.core.caching;

import java.util.HashMap;
import java.util.Map;

public class CacheConfiguration {

    public static final String MAP_CATEGORIES = "map_categories";
    public static final String MAP_POIS = "map_pois";
    public static final String MAP_MENUS = "map_menus";
    public static final String INFO_MODULES = "info_modules";
    public static final String INFO_LINKS = "info_links";
    public static final String EVENTS = "events";
    public static final String VENUE = "venue";

    /**
     * Flags start true, and a constructor that omits a flag leaves it at this value.
     */
    boolean memoryCacheEnabled = true;
    boolean fileCacheEnabled = true;
    boolean useHttpHeaderTtl = true;

    /**
     * Stays null after the no-argument constructor until editTTL is called; the two constructors
     * that take a map store the caller's map itself, not a copy.
     */
    Map<String, Long> defaultTtlValues;

    public CacheConfiguration() {

    }

    public CacheConfiguration(boolean memoryCacheEnabled, boolean fileCacheEnabled) {
        this.memoryCacheEnabled = memoryCacheEnabled;
        this.fileCacheEnabled = fileCacheEnabled;

        // Each call builds a new HashMap, so editTTL on one instance never changes another
        // instance's defaults.
        defaultTtlValues = getDefaultTtls();
    }

    public CacheConfiguration(boolean memoryCacheEnabled, boolean fileCacheEnabled, Map<String, Long> defaultTtlValues) {
        this.memoryCacheEnabled = memoryCacheEnabled;
        this.fileCacheEnabled = fileCacheEnabled;
        this.defaultTtlValues = defaultTtlValues;
    }

    public CacheConfiguration(boolean memoryCacheEnabled, boolean fileCacheEnabled, Map<String, Long> defaultTtlValues, boolean useHttpHeaderTtl) {
        this.memoryCacheEnabled = memoryCacheEnabled;
        this.fileCacheEnabled = fileCacheEnabled;
        this.defaultTtlValues = defaultTtlValues;
        this.useHttpHeaderTtl = useHttpHeaderTtl;
    }

    public boolean isMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }

    public boolean isFileCacheEnabled() {
        return fileCacheEnabled;
    }

    public Map<String, Long> getDefaultTtlValues() {
        return defaultTtlValues;
    }

    public boolean isUseHttpHeaderTtl() {
        return useHttpHeaderTtl;
    }

    private static Map<String, Long> getDefaultTtls() {
        Map<String, Long> ttlMap = new HashMap<>();
        ttlMap.put(MAP_CATEGORIES, hours(1));
        ttlMap.put(MAP_POIS, hours(1));
        ttlMap.put(MAP_MENUS, hours(1));
        ttlMap.put(INFO_MODULES, hours(1));
        ttlMap.put(INFO_LINKS, hours(1));
        ttlMap.put(EVENTS, hours(1));
        ttlMap.put(VENUE, hours(1));
        return ttlMap;
    }

    /**
     * Sets or replaces the TTL for one key, first filling the map with the one-hour defaults if
     * there is none yet.
     */
    public void editTTL(String id, long ttl) {
        if (defaultTtlValues == null) {
            defaultTtlValues = getDefaultTtls();
        }
        defaultTtlValues.put(id, ttl);
    }

    public static long hours(long num) {
        // Converts to milliseconds, e.g. hours(1) = 1 * 60 * 60 * 1000 = 3,600,000.
        return num * 60 * 60 * 1000;
    }

    public static long minutes(long num) {
        return num * 60 * 1000;
    }

}
