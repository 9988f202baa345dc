/*
 * Builds a DisturberItem from a JSON tree one key at a time and tolerates missing keys.
 */
package de.zenletor.smartcity.components.base.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import de.zenletor.smartcity.components.base.sugaritem.DisturberItem;

import java.io.IOException;

public class DisturberDeserializer extends StdDeserializer<DisturberItem> {

    public DisturberDeserializer() {
        this(null);
    }

    public DisturberDeserializer(Class<?> vc) {
        super(vc);
    }

    @Override
    public DisturberItem deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        JsonNode node = parser.getCodec().readTree(parser);

        // voucherId is not read here, so getType on these items yields only LOYALTY or NORMAL.
        DisturberItem result = new DisturberItem();

        // A missing key gives null; textValue also gives null for a key that is present but not
        // text, such as a number.
        result.setTitle(node.get("title") != null ? node.get("title").textValue() : null);
        result.setDescription(node.get("description") != null ? node.get("description").textValue() : null);
        result.setImage(node.get("image") != null ? node.get("image").textValue() : null);
        result.setPlace(node.get("place") != null ? node.get("place").textValue() : null);
        // asInt also parses numeric text, so "3" gives 3; a missing or unparsable tab gives -1,
        // which getTabEnum maps to null.
        result.setTab(node.get("tab") != null ? node.get("tab").asInt(-1) : -1);

        return result;
    }
}
