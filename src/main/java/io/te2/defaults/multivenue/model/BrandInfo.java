package io.te2.defaults.multivenue.model;

import java.util.List;

/**
 * A brand information page, fetched from the URL of its entry in the brand info list: a picture
 * and titled sections of text.
 */
public class BrandInfo {
    private String image;
    private List<Section> sections;

    public String getImage() {
        return image;
    }

    public List<Section> getSections() {
        return sections;
    }

    public static class Section {
        private String title;
        private String description;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
