/*
 * Static store for localized strings and for lookups of cached venue details. Strings live in a
 * concurrent in-memory map filled by setStringMap and setString. Details are queried from the
 * database on every call, by id alone or by id plus parent.
 */
package biz.te2.seasonpasses.network;

import android.text.TextUtils;

import biz.te2.seasonpasses.model.Detail;
import biz.te2.seasonpasses.model.Detail_Table;
import biz.te2.seasonpasses.model.VenueMessage;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Various localized resources.
 */
public class AppResources {

    /**
     * ConcurrentHashMap rejects null keys and values, so a null entry passed to setStringMap or
     * setString throws NullPointerException.
     */
    private static final Map<String, String> STRING_MAP = new ConcurrentHashMap<>();

    private AppResources() {
    }

    public static String getString(VenueMessage.Key key) {
        // An empty key returns "" and so does a missing entry, so callers never receive null.
        if (TextUtils.isEmpty(key.getKey())) {
            return "";
        }
        String value = STRING_MAP.get(key.getKey());
        return value != null ? value : "";
    }

    public static void setStringMap(Map<String, String> map) {
        // Clear and putAll are two separate steps; a reader between them sees an empty map and
        // gets "".
        STRING_MAP.clear();
        STRING_MAP.putAll(map);
    }

    public static void setString(String key, String value) {
        STRING_MAP.put(key, value);
    }

    public static Detail getDetail(Detail.Id id) {
        // Searches across all parents, ascending by event_id, and querySingle keeps the first row,
        // so with event ids 3 and 7 the detail with 3 is returned.
        return SQLite.select()
                .from(Detail.class)
                .where(Detail_Table.id.is(id.getKey()))
                .orderBy(Detail_Table.event_id.getNameAlias(), true)
                .querySingle();
    }

    /**
     * No ordering here; when several rows share id and parent, the database decides which one
     * comes back.
     */
    public static Detail getDetail(Detail.Id id, String parentId) {
        return new Select()
                .from(Detail.class)
                .where(Detail_Table.id.is(id.getKey()), Detail_Table.parent_id.is(parentId))
                .querySingle();
    }

    public static String getDetailDescription(Detail.Id id) {
        Detail detail = getDetail(id);
        if (detail != null) {
            return detail.getDescription();
        }
        return "";
    }

    public static String getDetailDescription(Detail.Id id, String parentId) {
        Detail detail = getDetail(id, parentId);
        if (detail != null) {
            return detail.getDescription();
        }
        return "";
    }

    public static String getDetailLabel(Detail.Id id) {
        Detail detail = getDetail(id);
        if (detail != null) {
            return detail.getLabel();
        }
        return "";
    }

    public static String getDetailLabel(Detail.Id id, String parentId) {
        Detail detail = getDetail(id, parentId);
        if (detail != null) {
            return detail.getLabel();
        }
        return "";
    }

    /**
     * Unlike the description and label helpers, a missing detail returns null, not "".
     */
    public static String getDetailImageUrl(Detail.Id id) {
        Detail detail = getDetail(id);
        if (detail != null) {
            return detail.getImage();
        }
        return null;
    }

    public static String getDetailImageUrl(Detail.Id id, String parentId) {
        Detail detail = getDetail(id, parentId);
        if (detail != null) {
            return detail.getImage();
        }
        return null;
    }

}
