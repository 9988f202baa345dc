/*
 * A SugarRecord row holding one serverId. Because of @JsonIgnoreProperties(ignoreUnknown = true),
 * Jackson skips JSON fields it cannot map instead of failing when binding into this class.
 */
package de.zenletor.smartcity.components.news.sugaritem;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.orm.SugarRecord;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsTrackingItem extends SugarRecord
{

    private int serverId;

    public NewsTrackingItem()
    {
    }

    /**
     * Used by TrackNewsDetailClickRequest after a successful send.
     */
    public NewsTrackingItem(int serverId)
    {
        this.serverId = serverId;
    }

    public int getServerId()
    {
        return serverId;
    }

    public void setServerId(int setServerId)
    {
        this.serverId = setServerId;
    }

}
