/*
 * Sugar record for an app user's status and phone number fields, with an in-memory Mobile
 * reference that @Ignore keeps out of the table.
 */
package de.zenletor.smartcity.components.bonus.sugaritem;

import android.util.Log;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import org.json.JSONObject;

public class ScanAndSmileAppUser extends SugarRecord {

	String status = null;
	int number = -1;
	String countryCode = null;
	String countryPrefix = null;

	@Ignore Mobile mobile = null;

	public static void saveUserData(JSONObject jsonUserData) {

		new ScanAndSmileAppUser();

		Log.e("ScanAndSmileAppUser", "setAndSaveUserData not yet implemented");
	}
}
