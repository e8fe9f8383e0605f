/*
 * Represents an event parsed from JSON, with its named details and a nested map reference, and
 * stores it through DBFlow. Details are read lazily from the Detail table by the inherited id and
 * kept in the details field. The lookup getters find one detail by its id and return the empty
 * string when it is absent. save copies the map into mapId and mapVersion, writes the event row,
 * then links each detail to this event and saves it.
 */
package biz.te2.seasonpasses.model;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class Event extends ShowData {

    @SerializedName("details")
    List<Detail> details;
    @SerializedName("map")
    Map map;

    /**
     * These are flat copies of map's id and version, set only in save, and they are the values the
     * table stores.
     */
    String mapId;
    int mapVersion;

    /**
     * Queries only while details is null, then reuses the cached list on later calls.
     */
    public List<Detail> getDetails() {
        if (details == null) {
            details = SQLite.select().from(Detail.class).where(Detail_Table.event_id.is(id)).queryList();
        }
        return details;
    }

    /**
     * Scans the list linearly by id and returns null when nothing matches.
     */
    public Detail getDetailById(String detailId) {
        if (details == null) {
            details = getDetails();
            if (details == null) return null;
        }

        for (Detail detail : details) {
            if (detail.getId().equals(detailId)) {
                return detail;
            }
        }
        return null;
    }

    public String getModuleSetId() {
        Detail detail = getDetailById("eventModuleSetId");
        if (detail != null) {
            return detail.getDescription();
        }
        return "";
    }

    public String getMenuBackgroundImage() {
        Detail detail = getDetailById("navBackgroundImages");
        if (detail != null) {
            return detail.getImage();
        }
        return "";
    }

    public String getMenuItemImage() {
        Detail detail = getDetailById(Detail.Id.NAV_ITEM_LOGOS.getKey());
        if (detail != null) {
            return detail.getImage();
        }
        return "";
    }

    public String getPoiFilterId() {
        Detail detail = getDetailById("eventPoiFilterId");
        if (detail != null) {
            return detail.getDescription();
        }
        return "";
    }

    public String getMapId() {
        return mapId;
    }

    public int getMapVersion() {
        return mapVersion;
    }

    /**
     * The map fields are copied before super.save so the row holds them, and details are saved
     * afterwards so each one refers to this event. The method returns true whatever super.save
     * reports.
     */
    @Override
    public boolean save() {
        if (map != null) {
            mapId = map.getMapId();
            mapVersion = map.getVersion();
        }
        super.save();

        if (details != null) {
            for (Detail detail : details) {
                detail.setEvent(this);
                detail.save();
            }
        }
        return true;
    }

    protected class Map {
        @SerializedName("id")
        private String mapId;
        @SerializedName("version")
        private int version;
        public String getMapId() {
            return mapId;
        }
        public int getVersion() {
            return version;
        }
    }

}
