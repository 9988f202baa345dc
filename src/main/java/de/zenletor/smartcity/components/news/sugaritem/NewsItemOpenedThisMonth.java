/*
 * A SugarRecord row pairing a serverID with a month number. The class only stores those two ints
 * and exposes them through accessors.
 */
package de.zenletor.smartcity.components.news.sugaritem;

import com.orm.SugarRecord;

public class NewsItemOpenedThisMonth extends SugarRecord
{

    /**
     * Read and written through getSetServerId and setSetServerId, not through accessors named
     * after the field.
     */
    int serverID;

    int month;

    public NewsItemOpenedThisMonth()
    {
    }

    public NewsItemOpenedThisMonth(int serverId, int month)
    {
        this.serverID = serverId;
        this.month = month;
    }

    public int getSetServerId()
    {
        return serverID;
    }

    public void setSetServerId(int setServerId)
    {
        this.serverID = setServerId;
    }

    public int getMonth()
    {
        return month;
    }

    public void setMonth(int month)
    {
        this.month = month;
    }
}
