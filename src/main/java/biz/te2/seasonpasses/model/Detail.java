/*
 * Holds one labelled detail entry that arrives from JSON through Gson, is stored as a DBFlow row
 * through Detail_Table, and moves between Android components as a Parcelable. Of the image list,
 * only one chosen source string persists: getImage or save picks the entry whose resolution
 * matches the device density, and the database keeps that string in imageSource while the list
 * itself is never written. A parcel carries id, label, description and images but not dbId,
 * parentId, event or imageSource, so a copy rebuilt from a parcel picks its image again on its
 * first getImage call. The nested Id enum maps string keys to named constants.
 */
package biz.te2.seasonpasses.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import biz.te2.seasonpasses.utils.DisplayHelper;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class Detail extends BaseModel implements Parcelable {

    /**
     * Auto-increment primary key, package-private so Detail_Table can write the new row id back
     * after an insert and bind it in updates and deletes; a value of zero or less makes
     * Detail_Table.exists report false without querying.
     */
    long dbId;

    @SerializedName("id")
    private String id;

    @SerializedName("label")
    private String label;

    @SerializedName("description")
    private String description;

    /**
     * Set from the JSON parent_id or overwritten by setEvent with the event's id. Unlike id, label
     * and description, its getter has no empty-string fallback, so it can reach the database as
     * NULL.
     */
    @SerializedName("parent_id")
    private String parentId;

    /**
     * Package-private so Detail_Table can bind its id into the event_id column and fill it on load
     * with a separate query. It is not written to or read from a parcel.
     */
    Event event;

    /**
     * Never stored in the database, so a model loaded by Detail_Table has images null and depends
     * on the stored imageSource for getImage.
     */
    @SerializedName("images")
    private List<PoiImage> images;

    // not part of the original JSON, selected by display density from images and saved
    String imageSource;

    /**
     * Rebuilds a Detail through the Parcel constructor, which must read values in exactly the
     * order writeToParcel writes them.
     */
    public static final Parcelable.Creator<Detail> CREATOR = new Parcelable.Creator<Detail>() {
        @Override
        public Detail createFromParcel(Parcel parcel)
        {
            return new Detail(parcel);
        }

        @Override
        public Detail[] newArray(int size) {
            return new Detail[size];
        }
    };

    public Detail() {

    }

    /**
     * Reads id, label, description, then the image list, mirroring writeToParcel. dbId, parentId,
     * event and imageSource keep their defaults, so imageSource is null and is chosen again from
     * images on the first getImage call.
     */
    protected Detail(Parcel parcel)
    {
        id = parcel.readString();
        label = parcel.readString();
        description = parcel.readString();
        images = parcel.createTypedArrayList(PoiImage.CREATOR);
    }

    /**
     * The id, label and description getters return an empty string in place of null. Detail_Table
     * binds through these getters, so a missing value is stored as an empty string rather than as
     * NULL.
     */
    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label == null ? "" : label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentId()
    {
        return parentId;
    }

    /**
     * The event must not be null, because its id is read at once. This replaces any parentId that
     * came from JSON with the event's id, and that value is what Detail_Table later writes to
     * parent_id.
     */
    public void setEvent(Event event) {
        this.event = event;
        parentId = event.getId();
    }

    /**
     * Picks the source of the image whose resolution string equals the device density, keeping the
     * last match in list order; with no match, or a match whose source is empty, it falls back to
     * the last image in the list. Example: for resolutions A, B, B and a device at B, the third
     * source wins; for a device at C, the third source also wins through the fallback. The result
     * is null when images is null and an empty string when the list is empty.
     */
    private String getImageSource()
    {
        if (images == null) {
            return null;
        }

        String src = "";
        // The density comes from FlowManager's context, so FlowManager must be initialised before
        // the first image lookup or save.
        String density = DisplayHelper.getDeviceDensity(FlowManager.getContext());
        for (PoiImage image: images) {
            if (image.getResolution().equals(density)) {
                src = image.getSrc();
            }
        }

        // if we do not find an image at same resolution, use last image in the array
        if (TextUtils.isEmpty(src) && !images.isEmpty()) {
            src = images.get(images.size() - 1).getSrc();
        }

        return src;
    }

    public void setImageSource(String imageSource)
    {
        this.imageSource = imageSource;
    }

    /**
     * Caches the chosen source on the first call. A null result, which happens only while images
     * is null, is not cached, so later calls try again. An empty-string result from an empty list
     * is kept and not recomputed.
     */
    public String getImage()
    {
        if (imageSource == null) {
            imageSource = getImageSource();
        }
        return imageSource;
    }

    /**
     * Re-selects imageSource before writing when images is set, which replaces any value given to
     * setImageSource. For a model loaded from the database, images is null, so the stored value is kept.
     * Returns what super.save() reports.
     */
    @Override
    public boolean save()
    {
        // select the image source before saving
        if (images != null) {
            imageSource = getImageSource();
        }
        return super.save();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor. A field added here has to be read at the
     * same position there, or every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(id);
        dest.writeString(label);
        dest.writeString(description);
        dest.writeTypedList(images);
    }

    /**
     * Keys are compared with exact, case-sensitive string equality. The benefits and display-name
     * groups use identical keys for each pass type.
     */
    public enum Id {

        PASS_TYPE_BENEFITS_GOLD("textAnnualPass-GOLD-15m"),
        PASS_TYPE_BENEFITS_PLATINUM("textAnnualPass-PLATINUM-15m"),
        PASS_TYPE_BENEFITS_REGULAR("textAnnualPass-REGULAR-15m"),
        PASS_TYPE_BENEFITS_WATERPARK("textAnnualPass-WATER_PARK-15m"),
        PASS_TYPE_BENEFITS_GENERIC("textAnnualPass-GENERIC-15m"),
        PASS_TYPE_BENEFITS_PASS1("textAnnualPass-PASS1-15m"),
        PASS_TYPE_BENEFITS_PASS2("textAnnualPass-PASS2-15m"),
        PASS_TYPE_BENEFITS_PASS3("textAnnualPass-PASS3-15m"),
        PASS_TYPE_BENEFITS_PASS4("textAnnualPass-PASS4-15m"),
        PASS_TYPE_BENEFITS_PASS5("textAnnualPass-PASS5-15m"),
        PASS_TYPE_BENEFITS_PASS6("textAnnualPass-PASS6-15m"),
        PASS_TYPE_BENEFITS_PASS7("textAnnualPass-PASS7-15m"),
        PASS_TYPE_BENEFITS_PASS8("textAnnualPass-PASS8-15m"),
        PASS_TYPE_BENEFITS_PASS9("textAnnualPass-PASS9-15m"),
        PASS_TYPE_BENEFITS_PASS10("textAnnualPass-PASS10-15m"),
        PASS_TYPE_DISPLAY_NAME_GOLD("textAnnualPass-GOLD-15m"),
        PASS_TYPE_DISPLAY_NAME_PLATINUM("textAnnualPass-PLATINUM-15m"),
        PASS_TYPE_DISPLAY_NAME_REGULAR("textAnnualPass-REGULAR-15m"),
        PASS_TYPE_DISPLAY_NAME_WATERPARK("textAnnualPass-WATER_PARK-15m"),
        PASS_TYPE_DISPLAY_NAME_GENERIC("textAnnualPass-GENERIC-15m"),
        PASS_TYPE_DISPLAY_NAME_PASS1("textAnnualPass-PASS1-15m"),
        PASS_TYPE_DISPLAY_NAME_PASS2("textAnnualPass-PASS2-15m"),
        PASS_TYPE_DISPLAY_NAME_PASS3("textAnnualPass-PASS3-15m"),
        PASS_TYPE_DISPLAY_NAME_PASS4("textAnnualPass-PASS4-15m"),
        PASS_TYPE_DISPLAY_NAME_PASS5("textAnnualPass-PASS5-15m"),
        PASS_TYPE_DISPLAY_NAME_PASS6("textAnnualPass-PASS6-15m"),
        PASS_TYPE_DISPLAY_NAME_PASS7("textAnnualPass-PASS7-15m"),
        PASS_TYPE_DISPLAY_NAME_PASS8("textAnnualPass-PASS8-15m"),
        PASS_TYPE_DISPLAY_NAME_PASS9("textAnnualPass-PASS9-15m"),
        PASS_TYPE_DISPLAY_NAME_PASS10("textAnnualPass-PASS10-15m"),

        // passes
        PASS_IMAGE_PLATINUM("backgroundPassImage-PLATINUM"),
        PASS_IMAGE_GOLD("backgroundPassImage-GOLD"),
        PASS_IMAGE_REGULAR("backgroundPassImage-REGULAR"),
        PASS_IMAGE_GENERIC("backgroundPassImage-GENERIC"),
        PASS_IMAGE_PASS1("backgroundPassImage-PASS1"),
        PASS_IMAGE_PASS2("backgroundPassImage-PASS2"),
        PASS_IMAGE_PASS3("backgroundPassImage-PASS3"),
        PASS_IMAGE_PASS4("backgroundPassImage-PASS4"),
        PASS_IMAGE_PASS5("backgroundPassImage-PASS5"),
        PASS_IMAGE_PASS6("backgroundPassImage-PASS6"),
        PASS_IMAGE_PASS7("backgroundPassImage-PASS7"),
        PASS_IMAGE_PASS8("backgroundPassImage-PASS8"),
        PASS_IMAGE_PASS9("backgroundPassImage-PASS9"),
        PASS_IMAGE_PASS10("backgroundPassImage-PASS10"),
        HERO_PASS_IMAGE_PLATINUM("heroPassImage-PLATINUM"),
        HERO_PASS_IMAGE_GOLD("heroPassImage-GOLD"),
        HERO_PASS_IMAGE_REGULAR("heroPassImage-REGULAR"),
        HERO_PASS_IMAGE_GENERIC("heroPassImage-GENERIC"),
        HERO_PASS_IMAGE_PASS1("heroPassImage-PASS1"),
        HERO_PASS_IMAGE_PASS2("heroPassImage-PASS2"),
        HERO_PASS_IMAGE_PASS3("heroPassImage-PASS3"),
        HERO_PASS_IMAGE_PASS4("heroPassImage-PASS4"),
        HERO_PASS_IMAGE_PASS5("heroPassImage-PASS5"),
        HERO_PASS_IMAGE_PASS6("heroPassImage-PASS6"),
        HERO_PASS_IMAGE_PASS7("heroPassImage-PASS7"),
        HERO_PASS_IMAGE_PASS8("heroPassImage-PASS8"),
        HERO_PASS_IMAGE_PASS9("heroPassImage-PASS9"),
        HERO_PASS_IMAGE_PASS10("heroPassImage-PASS10"),

        // photos
        FUN_PIX_LOGO("myPhotos-funpixLogo"),
        PHOTOS_LOGIN_BACKGROUND("myPhotos-background"),

        PASS_TOP_IMAGE_URL_STRING_GOLD("topPassImage-GOLD"),
        PLATINUM_PASS_TOP_IMAGE_URL_STRING("topPassImage-PLATINUM"),
        REGULAR_PASS_TOP_IMAGE_URL_STRING("topPassImage-REGULAR"),
        GENERIC_PASS_TOP_IMAGE_URL_STRING("topPassImage-GENERIC"),
        PASS_TOP_IMAGE_URL_STRING_PASS1("topPassImage-PASS1"),
        PASS_TOP_IMAGE_URL_STRING_PASS2("topPassImage-PASS2"),
        PASS_TOP_IMAGE_URL_STRING_PASS3("topPassImage-PASS3"),
        PASS_TOP_IMAGE_URL_STRING_PASS4("topPassImage-PASS4"),
        PASS_TOP_IMAGE_URL_STRING_PASS5("topPassImage-PASS5"),
        PASS_TOP_IMAGE_URL_STRING_PASS6("topPassImage-PASS6"),
        PASS_TOP_IMAGE_URL_STRING_PASS7("topPassImage-PASS7"),
        PASS_TOP_IMAGE_URL_STRING_PASS8("topPassImage-PASS8"),
        PASS_TOP_IMAGE_URL_STRING_PASS9("topPassImage-PASS9"),
        PASS_TOP_IMAGE_URL_STRING_PASS10("topPassImage-PASS10"),

        QUICK_CODE_IMAGE_URL_STRING("quickCodeImage"),
        SIGN_UP_IMAGE_URL_STRING("signUpImage"),

        PASS_BOTTOM_IMAGE_URL_STRING_GOLD("bottomPassImage-GOLD"),
        PASS_BOTTOM_IMAGE_URL_STRING_PLATINUM("bottomPassImage-PLATINUM"),
        PASS_BOTTOM_IMAGE_URL_STRING_REGULAR("bottomPassImage-REGULAR"),
        PASS_BOTTOM_IMAGE_URL_STRING_GENERIC("bottomPassImage-GENERIC"),
        PASS_BOTTOM_IMAGE_URL_STRING_PASS1("bottomPassImage-PASS1"),
        PASS_BOTTOM_IMAGE_URL_STRING_PASS2("bottomPassImage-PASS2"),
        PASS_BOTTOM_IMAGE_URL_STRING_PASS3("bottomPassImage-PASS3"),
        PASS_BOTTOM_IMAGE_URL_STRING_PASS4("bottomPassImage-PASS4"),
        PASS_BOTTOM_IMAGE_URL_STRING_PASS5("bottomPassImage-PASS5"),
        PASS_BOTTOM_IMAGE_URL_STRING_PASS6("bottomPassImage-PASS6"),
        PASS_BOTTOM_IMAGE_URL_STRING_PASS7("bottomPassImage-PASS7"),
        PASS_BOTTOM_IMAGE_URL_STRING_PASS8("bottomPassImage-PASS8"),
        PASS_BOTTOM_IMAGE_URL_STRING_PASS9("bottomPassImage-PASS9"),
        PASS_BOTTOM_IMAGE_URL_STRING_PASS10("bottomPassImage-PASS10"),


        PASSES_ADD_COACH_IMAGE_URL_STRING("passesAddCoach"),
        PASS_ENLARGE_COACH_IMAGE_URL_STRING("passEnlargeCoach"),
        PASS_INFO_COACH_IMAGE_URL_STRING("passInfoCoach"),
        PASSES_BARCODE_BUTTON_IMAGE_URL_STRING("passesBarcodeButton"),
        PASSES_CHECK_OFF_IMAGE_URL_STRING("passesCheckOff"),
        PASSES_CHECK_ON_IMAGE_URL_STRING("passesCheckOn"),
        PASSES_CONFIRM_CHECK_IMAGE_URL_STRING("passesConfirmCheck"),
        PASS_INFO_ICON_IMAGE_URL_STRING("passInfoIcon"),
        PASSES_INFO_ICON_WHITE_IMAGE_URL_STRING("passesInfoIconWhite"),
        PASSES_IN_APP_PASS_LOGO_IMAGE_URL_STRING("passesInAppPassLogo"),
        PASSES_NEW_BANNER_IMAGE_URL_STRING("passesNewBanner"),
        PASSES_NO_PASS_ICON_IMAGE_URL_STRING("passesNoPassIcon"),
        PASSES_BACKGROUND_IMAGE_URL_STRING("passesBackground"),
        PASSES_PHOTO_PLACEHOLDER_IMAGE_URL_STRING("passesPhotoPlaceholder"),
        PASSES_PLUS_ICON_IMAGE_URL_STRING("passesPlusIcon"),
        PASSES_TRASH_ICON_IMAGE_URL_STRING("passesTrashIcon"),
        SIGN_UP_BACKGROUND_IMAGE_URL_STRING("signUpBackground"),
        SIGN_UP_EMAIL_BUTTON_IMAGE_URL_STRING("signUpEmailButton"),
        SIGN_UP_FACEBOOK_BUTTON_IMAGE_URL_STRING("signUpFacebookButton"),
        SIGN_UP_LOGO_IMAGE_URL_STRING("signUpLogo"),
        SIGN_UP_SUCCESS_IMAGE_URL_STRING("signUpSuccessImage"),
        TUTORIAL_CAR_FINDER_IMAGE_URL_STRING("tutorialCarFinder"),
        TUTORIAL_RIDE_WAIT_TIMES_IMAGE_URL_STRING("tutorialRideWaitTimes"),
        TUTORIAL_SPECIAL_OFFERS_IMAGE_URL_STRING("tutorialSpecialOffers"),
        TUTORIAL_MAP_HOW_TO_IMAGE_URL_STRING("tutorialMapHowTo"),
        TUTORIAL_WAYFINDING_IMAGE_URL_STRING("tutorialWayfinding"),

        MAP_LIST_ICON_IMAGE_URL_STRING("mapListIcon"),
        MAP_MY_LOCATION_ICON_IMAGE_URL_STRING("mapMyLocationIcon"),
        MAP_PIN_ICON_IMAGE_URL_STRING("mapPinIcon"),

        MAP_BLURRED_BACKGROUND_IMAGE_URL_STRING("mapBlurredBackground"),
        HAUNT_LIST_BACKGROUND_IMAGE_URL_STRING("hauntListBackground"),

        GUEST_SERVICES_IMAGE_URL_STRING("guestServicesImage"),
        PLAN_MY_TRIP_IMAGE_URL_STRING("planMyTripImage"),
        BUY_TICKETS_IMAGE_URL_STRING("buyTicketsImage"),
        PLACES_TO_STAY_IMAGE_URL_STRING("placesToStayImage"),

        CAR_FINDER_POI_ICON_IMAGE_URL_STRING("carFinderPoiIcon"),

        GO_HERE_ICON("poiDetailGoHereLabel"),
        NAV_ITEM_LOGOS("navItemLogos"),
        PRODUCT_LIST_BACKGROUND_IMAGE("productListBackgroundImages"),

        HOME_PAGE_AD("homePageAd"),

        UNKNOWN("");

        private String key;
        Id(String key)
        {
            this.key = key;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose key equals the
         * argument, or UNKNOWN when none does, including for null, since no key is null. Example:
         * fromKey("textAnnualPass-GOLD-15m") returns PASS_TYPE_BENEFITS_GOLD and never
         * PASS_TYPE_DISPLAY_NAME_GOLD, because the benefits group is declared first. The scan is
         * linear over every constant on each call.
         */
        public static Id fromKey(String key)
        {
            for(Id id: values()) {
                if (id.getKey().equals(key)) {
                    return id;
                }
            }

            return UNKNOWN;
        }

        public String getKey()
        {
            return key;
        }
    }
}
