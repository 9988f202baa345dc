/*
 * Runs as an AsyncTask: doInBackground reads the "programs" and "notifications" arrays of a JSON
 * response into lists with Jackson, and passes any non-null scanAndSmileAppUser and loyaltyAppUser
 * objects found under "appUser" to a.storeUser. onPostExecute then builds a DashboardEvent on the
 * main thread. Only when both arrays parsed does it delete all stored Program, Scan, Voucher and
 * BonusNotification rows and save the new programs and notifications, carrying read flags over by
 * uuid. The event goes to e.post in either case, and its success flag tells the outcome. The
 * fields carry the parsed state from the background step to the main-thread step.
 */
package de.zenletor.smartcity.components.bonus.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.bumptech.glide.e;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.orm.SugarRecord;
import com.orm.query.Select;

import de.zenletor.smartcity.components.bonus.ottoevents.DashboardEvent;
import de.zenletor.smartcity.components.bonus.sugaritem.BonusNotification;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.zenletor.smartcity.components.bonus.sugaritem.Scan;
import de.zenletor.smartcity.components.bonus.sugaritem.Voucher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses programs and notifications from a JSON response and stores them
 */
public final class BonusDataPopulator extends AsyncTask<Void, Void, Void> {
    public final JSONObject json;
    /**
     * Both lists start empty, so onPostExecute never reads null; when readValue throws, the
     * assignment never happens and the list stays empty.
     */
    public List<Program> programs = new ArrayList<>();
    public List<BonusNotification> notifications = new ArrayList<>();
    /**
     * Each flag is set only after its readValue returned; both must be true before onPostExecute
     * reports success and writes the database.
     */
    private boolean programsParsed;
    private boolean notificationsParsed;

    public BonusDataPopulator(final JSONObject json) {
        super();
        this.json = json;
    }

    /**
     * doInBackground of AsyncTask
     * @param param void
     * @return nothing
     */
    @Override
    public final Void doInBackground(final Void... param) {
        // A null or empty response skips all parsing, so onPostExecute keeps the stored
        // programs, scans, vouchers and notifications and reports no success.
        if (json != null && json.length() != 0) {
            /* Process campaigns */
            try {
                // getJSONArray throws JSONException when the key is missing or is not an array;
                // the broad catch below logs it and leaves programsParsed false.
                final JSONArray programsArray = json.getJSONArray("programs");
                ObjectMapper programsMapper = new ObjectMapper();
                programsMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                // The element type comes from constructCollectionType, so each array entry is read
                // as a Program rather than as a generic map.
                programs = programsMapper.readValue(programsArray.toString(), programsMapper.getTypeFactory().constructCollectionType(List.class, Program.class));
                programsParsed = true;
            } catch (Exception e) {
                Log.e("BonusItemPopulator", "Eception: " + (e.getMessage() != null ? e.getMessage() : "unknown"));
            }

            try {
                // Same scheme as for programs; on JSONException or IOException the stack trace is
                // printed and notificationsParsed stays false.
                final JSONArray notificationsArray = json.getJSONArray("notifications");
                ObjectMapper notificationsMapper = new ObjectMapper();
                notificationsMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                notifications = notificationsMapper.readValue(notificationsArray.toString(), notificationsMapper.getTypeFactory().constructCollectionType(List.class, BonusNotification.class));
                notificationsParsed = true;
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }


            /* Read the app user information */
            JSONObject scanAndSmile = null;
            JSONObject loyaltyAppUser = null;
            try {
                /* handle scan&Smile */
                final JSONObject appUser = json.getJSONObject("appUser");
                // has plus isNull skips both a missing key and an explicit JSON null, so a user
                // object is read only when the key holds a non-null value.
                if(appUser.has("scanAndSmileAppUser") && !appUser.isNull("scanAndSmileAppUser")) {
                    scanAndSmile = appUser.getJSONObject("scanAndSmileAppUser");
                }

                /* handle loyalty */
                if( appUser.has("loyaltyAppUser") && !appUser.isNull("loyaltyAppUser"))  {
                    loyaltyAppUser = appUser.getJSONObject("loyaltyAppUser");
                }
            } catch (JSONException e) {
                Log.e("BonusItemPopulator", "JSON PARSING EXCEPTION");
            } finally {
                /* scan&Smile user is processed even if reading the rest failed */
                if (scanAndSmile != null) {
                    com.bumptech.glide.request.transition.a.storeUser(scanAndSmile);
                }
            }
            // This check sits outside the finally block, but loyaltyAppUser is assigned as the
            // last step of the try, so it is non-null only when that block completed.
            if (loyaltyAppUser != null) {
                com.bumptech.glide.request.transition.a.storeUser(loyaltyAppUser);
            }
        }

        // Results travel through the fields, not through the return value.
        return null;
    }

    /**
     * Stores the parsed data and posts an event that updates the dashboard.
     *
     * @param param void
     */
    @Override
    public final void onPostExecute(final Void param) {
        final DashboardEvent dEvent = new DashboardEvent();
        dEvent.programs = programs;
        // Example: programs parsed but notifications failed gives false; the event then still
        // carries the freshly parsed programs, yet nothing is stored.
        dEvent.success = programsParsed && notificationsParsed;
        if (!dEvent.success) {
            e.post(dEvent);
            return;
        }

        //delete all stored programs, scans and vouchers
        SugarRecord.deleteAll(Program.class);
        SugarRecord.deleteAll(Scan.class);
        SugarRecord.deleteAll(Voucher.class);

        //Save all programs
        Program.saveInTx(programs);

        //keep notifications that were already read marked as read
        Select result = new Select(BonusNotification.class);
        // This query must run before the BonusNotification rows are deleted below, otherwise the
        // read flags would already be gone.
        com.orm.query.Condition isRead = new com.orm.query.Condition("is_read");
        isRead.eq("1");
        result.where(new com.orm.query.Condition[]{isRead});
        List<BonusNotification> readNotifications = result.list();
        List<String> readUuids = new ArrayList<>();
        for(BonusNotification n : readNotifications) {
            readUuids.add(n.getUuid());
        }
        // Matching is by uuid: with stored read uuids {A} and incoming uuids {A, B}, A is marked
        // read and B keeps its parsed state.
        for(BonusNotification n : notifications) {
            if(readUuids.contains(n.getUuid())) {
                n.setRead(true);
            }
        }

        // The incoming list, with read flags merged in, becomes the whole stored set, so
        // notifications missing from the response are dropped.
        SugarRecord.deleteAll(BonusNotification.class);
        SugarRecord.saveInTx(notifications);

        // Posted after the writes above, so receivers of a successful event find the new rows
        // stored.
        e.post(dEvent);
    }
}
