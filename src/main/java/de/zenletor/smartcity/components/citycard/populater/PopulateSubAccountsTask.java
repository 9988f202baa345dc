/*
 * Background task that turns a JSON array of sub-accounts into SubAccount objects, stamps each
 * with a parent foreign id, and then replaces every stored SubAccount row with the parsed list.
 * doInBackground fills subAccounts and parseFailed, and onPostExecute reads them, so the two rely
 * on AsyncTask running them in that order. The callback receives requestName whether or not
 * parsing worked.
 */
package de.zenletor.smartcity.components.citycard.populater;

import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.orm.SugarRecord;

import de.zenletor.smartcity.components.citycard.interfaces.RegistrationCallback;
import de.zenletor.smartcity.components.citycard.models.CityCardUserModel;
import de.zenletor.smartcity.components.citycard.models.SubAccount;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;

public final class PopulateSubAccountsTask extends AsyncTask {
    public final String requestName = "CCListSubAccountsRequ";
    public final RegistrationCallback callback;
    public final JSONArray accountsJson;
    public ArrayList subAccounts;
    private boolean parseFailed;

    public PopulateSubAccountsTask(JSONArray accounts, RegistrationCallback callback) {
        // Starts as an empty list, so an input that is skipped or fails to parse still leaves a
        // list for onPostExecute to save.
        this.subAccounts = new ArrayList();
        this.accountsJson = accounts;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        // A null or empty array skips parsing, but parseFailed stays false, so onPostExecute still
        // deletes all stored sub-accounts and saves the empty list.
        if (this.accountsJson != null && this.accountsJson.length() != 0) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                TypeFactory typeFactory = mapper.getTypeFactory();
                this.subAccounts = (ArrayList) mapper.readValue(this.accountsJson.toString(), typeFactory.constructCollectionType(ArrayList.class, SubAccount.class));
                for (Object subAccount : this.subAccounts) {
                    SubAccount sub = (SubAccount) subAccount;
                    // The parent is fetched again for each sub-account, and when it comes back
                    // null that sub-account's parent id is left unchanged.
                    CityCardUserModel parentAccount = com.bumptech.glide.request.transition.a.user();
                    if (parentAccount != null) {
                        sub.setParentForeignId(parentAccount.getForeignId());
                    }
                }
            } catch (IOException e) {
                Log.e("populateSubAccountList", "IO EXCEPTION " + e.getLocalizedMessage());
                // On a read error the stored rows are left untouched, but the callback still
                // fires.
                this.parseFailed = true;
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object o) {
        if (!this.parseFailed) {
            // Deleting before saving in one transaction leaves the table holding only the parsed
            // list.
            SugarRecord.deleteAll(SubAccount.class);
            SugarRecord.saveInTx(this.subAccounts);
        }
        this.callback.onComplete(this.requestName);
    }
}
