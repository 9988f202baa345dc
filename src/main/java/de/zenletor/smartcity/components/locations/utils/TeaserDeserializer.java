/*
 * Builds a Teaser from one JSON object, copying its title and description when those keys are
 * present. A missing key leaves the Teaser's default, and a non-string value gives null from
 * textValue.
 */
package de.zenletor.smartcity.components.locations.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import de.zenletor.smartcity.components.locations.sugaritem.Teaser;

import java.io.IOException;

public class TeaserDeserializer extends StdDeserializer<Teaser> {

    public TeaserDeserializer() {
        this(null);
    }

    public TeaserDeserializer(Class<?> vc) {
        super(vc);
    }

    @Override
    public Teaser deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonNode node = null;
        node = p.getCodec().readTree(p);
        Teaser teaser = new Teaser();

        JsonNode titleNode = node.get("title");
        if (titleNode != null) {
            String title = titleNode.textValue();
            teaser.setTitle(title);
        }

        JsonNode descriptionNode = node.get("description");
        if (descriptionNode != null) {
            String description = descriptionNode.textValue();
            teaser.setDescription(description);
        }

        return teaser;
    }

}
