package de.zenletor.smartcity.components.locations.sugaritem;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.orm.SugarRecord;

import de.zenletor.smartcity.components.locations.utils.TeaserDeserializer;

/**
 * The teaser above a search result: a title and a description, either may be missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(using = TeaserDeserializer.class)
public class Teaser extends SugarRecord {

    private String title;
    private String description;

    public Teaser() {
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

    /**
     * Shown when it has a title or a description to show.
     */
    public boolean shouldShow() {
        return (title != null && !title.isEmpty()) || (description != null && !description.isEmpty());
    }
}
