/*
 * A SugarRecord row describing one news source by its source key, display name, long name,
 * tracking name, weight and selected flag. The two shorter constructors set selected to true,
 * while the six-argument constructor takes it as given. weight is set only by that constructor and
 * has no accessor in this class.
 */
package de.zenletor.smartcity.components.news.sugaritem;

import com.orm.SugarRecord;

public class NewsSourceExtItem extends SugarRecord
{
    private String displayName;

    private String longName;

    private String piwikTrackingName;

    private String source;

    private int weight;

    private boolean selected;

    /**
     * The empty constructor lets SugarRecord build instances when it loads rows, and it still
     * starts them as selected.
     */
    public NewsSourceExtItem()
    {
        selected = true;
    }

    /**
     * longName and piwikTrackingName stay null here and weight stays 0.
     */
    public NewsSourceExtItem(String source, String displayName)
    {
        this.selected = true;
        this.source = source;
        this.displayName = displayName;
    }

    /**
     * Only constructor that sets weight and the only one that can create an unselected source.
     */
    public NewsSourceExtItem(String source, String displayName, String longName, String piwikTrackingName, int weight,
        boolean selected)
    {
        this.source = source;
        this.displayName = displayName;
        this.longName = longName;
        this.piwikTrackingName = piwikTrackingName;
        this.weight = weight;
        this.selected = selected;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public String getLongName()
    {
        return longName;
    }

    public void setLongName(String longName)
    {
        this.longName = longName;
    }

    public String getPiwikTrackingName()
    {
        return piwikTrackingName;
    }

    public void setPiwikTrackingName(String piwikTrackingName)
    {
        this.piwikTrackingName = piwikTrackingName;
    }

    public String getSource()
    {
        return source;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
