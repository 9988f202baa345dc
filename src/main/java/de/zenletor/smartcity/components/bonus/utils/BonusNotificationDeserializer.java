/*
 * Jackson deserializer that builds a BonusNotification from a JSON object tree by reading its
 * uuid, programUuid, createdAt and message fields.
 */
package de.zenletor.smartcity.components.bonus.utils;

import com.bumptech.glide.h;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import de.zenletor.smartcity.components.bonus.sugaritem.BonusNotification;

import java.io.IOException;

public class BonusNotificationDeserializer extends StdDeserializer<BonusNotification> {

    /**
     * Jackson can create a deserializer through a no-argument constructor; this one passes a null
     * handled class on to StdDeserializer.
     */
    public BonusNotificationDeserializer() {
        this(null);
    }

    public BonusNotificationDeserializer(Class<?> vc) {
        super(vc);
    }

    @Override
    public BonusNotification deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException, JsonProcessingException {
        JsonNode node = jp.getCodec().readTree(jp);

        BonusNotification notification = new BonusNotification();

        // A missing field gives null, or -1 for createdAt; textValue also gives null when the
        // field exists but is not a string, such as a JSON null.
        notification.setUuid(node.get("uuid") != null ? node.get("uuid").textValue() : null);
        notification.setProgramUuid((node.get("programUuid") != null ? node.get("programUuid").textValue(): null));
        notification.setCreatedAt((node.get("createdAt") != null ? getTimestampFromDateJsonObject(node.get("createdAt")) : -1));
        notification.setMessage((node.get("message") != null ? node.get("message").textValue() : null));

        return notification;
    }

    /**
     * The date node is passed unchanged to h.parseServerDate, and its long result is stored as is.
     */
    private long getTimestampFromDateJsonObject(JsonNode dateObject) {
        return h.parseServerDate(dateObject);
    }
}
