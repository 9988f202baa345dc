/*
 * Stores one sub-category as a Sugar ORM row. Jackson builds it only through
 * LocationSubCategoryItemDeserializer, which the annotation names, while SugarRecord supplies
 * persistence and a separate row id. The fields are plain columns read and written through their
 * accessors.
 */
package de.zenletor.smartcity.components.locations.sugaritem;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.orm.SugarRecord;

import de.zenletor.smartcity.components.locations.utils.LocationSubCategoryItemDeserializer;

/**
 * A sub-category tile of a search result: identifier, name, image and its own teaser texts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(using = LocationSubCategoryItemDeserializer.class)
public class LocationSubCategoryItem extends SugarRecord {

    /**
     * Key of the sub-category, distinct from the row id SugarRecord assigns.
     */
    private String identifier;
    private String name;
    /**
     * False unless the deserializer sets it, the Java default for a boolean field.
     */
    private boolean showInPromoted;
    private String imageUrl;
    private String title;
    private String description;

    /**
     * Sugar ORM needs this no-argument constructor to build the rows it reads back from the
     * database.
     */
    public LocationSubCategoryItem() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShowInPromoted() {
        return showInPromoted;
    }

    public void setShowInPromoted(boolean showInPromoted) {
        this.showInPromoted = showInPromoted;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
