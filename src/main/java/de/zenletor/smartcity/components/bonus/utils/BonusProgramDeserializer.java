/*
 * Jackson deserializer that turns one program JSON object into a Program together with its nested
 * Scan and Voucher lists. Scalar fields are read with null checks and fall back to null, -1 or
 * false. Each element of "scans" and "vouchers" becomes an entity tagged with the program's uuid,
 * so the children stay linked to their program by that key. Date nodes go through
 * h.parseServerDate, and every scan built here is flagged as synchronized.
 */
package de.zenletor.smartcity.components.bonus.utils;

import com.bumptech.glide.h;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.node.ArrayNode;

import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.zenletor.smartcity.components.bonus.sugaritem.Scan;
import de.zenletor.smartcity.components.bonus.sugaritem.Voucher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BonusProgramDeserializer extends StdDeserializer<Program> {

    public BonusProgramDeserializer() {
        this(null);
    }

    public BonusProgramDeserializer(Class<?> vc) {
        super(vc);
    }

    @Override
    public Program deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException, JsonProcessingException {
        JsonNode node = jp.getCodec().readTree(jp);

        Program program = new Program();

        // Kept in a local because every scan and voucher below copies it as its programUuid.
        String programUuid = (node.get("uuid") != null ? node.get("uuid").textValue() : null);
        program.setUuid(programUuid);
        program.setIcon((node.get("icon") != null ? node.get("icon").textValue() : null));
        program.setTitle((node.get("title") != null ? node.get("title").textValue() : null));
        program.setDescription((node.get("description") != null ? node.get("description").textValue() : null));
        program.setColor((node.get("color") != null ? node.get("color").textValue() : null));
        // The integer fields treat a missing key and a JSON null alike: {"requiredScans": null}
        // and an absent key both give -1, while 10 gives 10.
        program.setRequiredScans((node.get("requiredScans") != null && !node.get("requiredScans").isNull() ? ((Integer) node.get("requiredScans").numberValue()).intValue(): -1));
        program.setCountScans((node.get("countScans") != null && !node.get("countScans").isNull() ? ((Integer) node.get("countScans").numberValue()).intValue(): -1));
        program.setNeededScans((node.get("neededScans") != null && !node.get("neededScans").isNull() ? ((Integer) node.get("neededScans").numberValue()).intValue(): -1));
        program.setCountNotRedeemedVouchers((node.get("countNotRedeemedVouchers") != null && !node.get("countNotRedeemedVouchers").isNull() ? ((Integer) node.get("countNotRedeemedVouchers").numberValue()).intValue(): -1));
        // booleanValue gives false for any non-boolean node, so a missing key, a null or a string
        // all end up as false.
        program.setActive((node.get("active") != null ? node.get("active").booleanValue(): false));
        program.setPlaceId((node.get("placeId") != null ? node.get("placeId").textValue(): null));
        program.setPlaceName((node.get("placeName") != null ? node.get("placeName").textValue(): null));

        List<Scan> scanList = new ArrayList<>();
        // A missing "scans" key leaves an empty list rather than null, so setScanList always
        // receives a list.
        if (node.get("scans") != null) {
            ArrayNode scanNodes = (ArrayNode) node.get("scans");
            for (int i = 0; i < scanNodes.size(); i++) {
                if (scanNodes.get(i) != null) {
                    JsonNode scanNode = scanNodes.get(i);
                    Scan scan = new Scan();
                    // A scan without scannedAt gets -1 as its timestamp.
                    long scannedAt = (scanNode.get("scannedAt") != null ? getTimestampFromDateJsonObject(scanNode.get("scannedAt")) : -1);
                    scan.setScannedAt(scannedAt);

                    JsonNode location = scanNode.get("location");
                    // Latitude and longitude are set only when location is present and not null;
                    // otherwise they keep the Scan defaults.
                    if (location != null && !location.isNull()) {
                        double latitude = location.get("lat").doubleValue();
                        double longitude = location.get("lng").doubleValue();
                        scan.setLatitude(latitude);
                        scan.setLongitude(longitude);
                    }

                    // Each scan takes the program uuid and the synchronized flag, since it was
                    // read from this JSON input.
                    scan.setProgramUuid(programUuid);
                    scan.setSynchronized(true);

                    scanList.add(scan);
                }
            }
        }
        program.setScanList(scanList);

        List<Voucher> voucherList = new ArrayList<>();
        // Vouchers follow the same pattern as scans; a missing redeemedAt or createdAt gives -1,
        // so a redeemedAt of -1 means the input held no redemption date.
        if (node.get("vouchers") != null) {
            ArrayNode voucherNodes = (ArrayNode) node.get("vouchers");
            for (int i = 0; i < voucherNodes.size(); i++) {
                if (voucherNodes.get(i) != null) {
                    JsonNode voucherNode = voucherNodes.get(i);

                    Voucher voucher = new Voucher();
                    voucher.setUuid(voucherNode.get("uuid") != null ? voucherNode.get("uuid").textValue() : null);
                    voucher.setRedeemedAt((voucherNode.get("redeemedAt") != null ? getTimestampFromDateJsonObject(voucherNode.get("redeemedAt")) : -1));
                    voucher.setCreatedAt((voucherNode.get("createdAt") != null ? getTimestampFromDateJsonObject(voucherNode.get("createdAt")) : -1));
                    voucher.setProgramUuid(programUuid);

                    voucherList.add(voucher);
                }
            }
        }
        program.setVoucherList(voucherList);

        return program;
    }

    /**
     * The date node goes unchanged to h.parseServerDate, the same delegation the notification
     * deserializer uses.
     */
    private long getTimestampFromDateJsonObject(JsonNode dateObject) {

        return h.parseServerDate(dateObject);
    }
}
