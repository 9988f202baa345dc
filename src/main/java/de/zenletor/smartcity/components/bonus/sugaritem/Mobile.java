/*
 * Sugar record for a phone number, country code and prefix, with number starting at -1.
 */
package de.zenletor.smartcity.components.bonus.sugaritem;

import com.orm.SugarRecord;

class Mobile extends SugarRecord {

	int number = -1;
	String countryCode = null;
	String countryPrefix = null;

	public Mobile() {}
}
