/*
 * Builds a NewsItem from one JSON object of the server's news array, for use by a Jackson
 * ObjectMapper that has this deserializer registered for NewsItem. The whole object is read as a
 * tree first, and each field is then taken from it independently, so a missing key never stops the
 * other fields from being set. The caller must supply an injectable value named "timestamp"
 * (NewsSyncTask does), which becomes the item's update time.
 */
package de.zenletor.smartcity.components.news.utils;

import com.bumptech.glide.h;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import de.zenletor.smartcity.components.news.sugaritem.NewsItem;

import java.io.IOException;

public class NewsItemDeserializer extends StdDeserializer<NewsItem> {

    public NewsItemDeserializer() {
        this(null);
    }

    public NewsItemDeserializer(Class<?> vc) {
        super(vc);
    }

    @Override
    public NewsItem deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        // Reads the complete object into a tree so keys can be looked up in any order.
        JsonNode node = (JsonNode) parser.getCodec().readTree(parser);
        NewsItem ret = new NewsItem();

        // A missing "id" key gives -1 as the server id.
        ret.setServerId(node.get("id") != null ? (Integer) node.get("id").numberValue() : -1);

        // The injected value is the same for every item of one sync, so all items parsed in that
        // run share one update time.
        ret.setUpdateTime((Long)context.findInjectableValue("timestamp", null, null));
        ret.setCreatedAt(getTimestampFromDateJsonObject(node.get("createdAt")));
        ret.setUpdatedAt(getTimestampFromDateJsonObject(node.get("updatedAt")));
        ret.setPublishDate(getTimestampFromDateJsonObject(node.get("publishDate")));

        JsonNode imageObject = node.get("image");
        // Without an "image" key the setter is not called and the item keeps its default image
        // value.
        if (imageObject != null) ret.setImage(imageObject.textValue());

        // A missing key gives null, and Jackson's textValue also returns null when the node is
        // present but not textual.
        ret.setTitle(node.get("title") != null ? node.get("title").textValue() : null );
        ret.setContent(node.get("content") != null ? node.get("content").textValue() : null);
        ret.setDescription(node.get("description") != null ? node.get("description").textValue() : null);
        ret.setLink(node.get("link") != null ? node.get("link").textValue() : null);
        ret.setSource(node.get("source") != null ? node.get("source").textValue() : null);

        return ret;
    }

    /**
     * Passes the node, which may be null when the key is missing, to h.parseServerDate and returns
     * its long result.
     */
    private long getTimestampFromDateJsonObject(final JsonNode dateobj) {
        return h.parseServerDate(dateobj);
    }

}
