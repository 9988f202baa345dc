/*
 * Holds one news article as a Sugar ORM row, with a getter and setter per column. SugarRecord adds
 * saving, querying and its own row id, and Jackson fills instances only through the deserializer
 * the annotation names. NewsDetailClickListener reads title and link from it to build mails and
 * shares.
 */
package de.zenletor.smartcity.components.news.sugaritem;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.orm.SugarRecord;

import de.zenletor.smartcity.components.news.utils.NewsItemDeserializer;

/**
 * One news article, stored by Sugar and built from the "news" array by NewsItemDeserializer.
 * Dates are milliseconds; -1 means none was given.
 */
@JsonDeserialize(using = NewsItemDeserializer.class)
public class NewsItem extends SugarRecord
{
    /**
     * The server's id for the article, kept apart from SugarRecord's row id.
     */
    private int serverId;

    private long updateTime;

    private long createdAt;

    private long updatedAt;

    private long publishDate;

    private String image;

    private String title;

    private String content;

    private String description;

    private String link;

    private String source;

    /**
     * Sugar ORM builds the rows it reads back through this no-argument constructor.
     */
    public NewsItem()
    {
    }

    public int getServerId()
    {
        return serverId;
    }

    public void setServerId(int serverId)
    {
        this.serverId = serverId;
    }

    public long getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }

    public long getCreatedAt()
    {
        return createdAt;
    }

    public void setCreatedAt(long createdAt)
    {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt()
    {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt)
    {
        this.updatedAt = updatedAt;
    }

    /**
     * Formatted without a check for -1, this would show the last millisecond of 1969 in UTC.
     */
    public long getPublishDate()
    {
        return publishDate;
    }

    public void setPublishDate(long publishDate)
    {
        this.publishDate = publishDate;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    /**
     * When this is null, NewsDetailClickListener sends the link alone and leaves the share subject
     * out.
     */
    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Every link and share button of the detail screen passes this value on, either parsed as a
     * Uri for the browser or as share text.
     */
    public String getLink()
    {
        return link;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public String getSource()
    {
        return source;
    }

    public void setSource(String source)
    {
        this.source = source;
    }
}
