/*
 * Bonus program record stored through Sugar ORM and built from JSON by BonusProgramDeserializer.
 * Besides its own columns, it reaches the Voucher and Scan tables by matching their PROGRAM_UUID
 * column to this program's uuid, so uuid must be set before any query method runs. The scan and
 * voucher lists live only in memory and are cached on first read, and save() writes them ahead of
 * the program row.
 */
package de.zenletor.smartcity.components.bonus.sugaritem;


import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.orm.query.Select;

import de.zenletor.smartcity.components.bonus.utils.BonusProgramDeserializer;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(using = BonusProgramDeserializer.class)
public class Program extends SugarRecord implements Serializable {

	private boolean active;
	private String color;
	private int countNotRedeemedVouchers;
	private int countScans;
	private String description;
	private String icon;
	private int neededScans;
	private String placeId;
	private String placeName;
	private int requiredScans;
	private String title;
	private String uuid;
	@Ignore private List<Scan> scanList;
	@Ignore private List<Voucher> voucherList;

	/**
	 * Counts this program's vouchers whose REDEEMED_AT is not -1, meaning already redeemed. Both
	 * conditions must hold, so a voucher of another program, or one with REDEEMED_AT -1, is not
	 * counted. The count is queried fresh on every call, unlike the cached lists.
	 */
	public long getCountRedeemedVouchers() {

		Select query = new Select(Voucher.class);
		com.orm.query.Condition programCondition = new com.orm.query.Condition("PROGRAM_UUID");
		programCondition.eq(uuid);
		com.orm.query.Condition redeemedCondition = new com.orm.query.Condition("REDEEMED_AT");
		redeemedCondition.notEq(-1);
		query.where(new com.orm.query.Condition[]{programCondition, redeemedCondition});

		return query.count();
	}

	/**
	 * Returns this program's vouchers with REDEEMED_AT equal to -1, ordered by CREATED_AT
	 * ascending, and reads them from the database on every call.
	 */
	public List<Voucher> getNotRedeemedVoucherList() {

		Select query = new Select( Voucher.class );
		com.orm.query.Condition programCondition = new com.orm.query.Condition("PROGRAM_UUID");
		programCondition.eq(uuid);
		com.orm.query.Condition redeemedCondition = new com.orm.query.Condition("REDEEMED_AT");
		redeemedCondition.eq(-1);
		query.where(new com.orm.query.Condition[]{programCondition, redeemedCondition});
		query.orderBy("CREATED_AT");

		return query.list();
	}

	/**
	 * Loads all scans for this uuid on the first call and keeps them. Later calls return the same
	 * list even if the table has changed, until setScanList replaces it.
	 */
	public List<Scan> getScanList() {

		if(scanList == null) {

			Select query = new Select(Scan.class);
			com.orm.query.Condition programCondition = new com.orm.query.Condition("PROGRAM_UUID");
			programCondition.eq(uuid);
			query.where(new com.orm.query.Condition[]{programCondition});
			scanList = query.list();
		}

		return scanList;
	}

	/**
	 * Uses the same caching as getScanList, but over every voucher of the program, redeemed or
	 * not.
	 */
	public List<Voucher> getVoucherList() {

		if( voucherList == null ) {

			Select query = new Select(Voucher.class);
			com.orm.query.Condition programCondition = new com.orm.query.Condition("PROGRAM_UUID");
			programCondition.eq(uuid);
			query.where(new com.orm.query.Condition[]{programCondition});
			voucherList = query.list();
		}

		return voucherList;
	}

	/**
	 * Saves each program in turn through the overridden save(), so each one also writes its cached
	 * scans and vouchers.
	 */
	public static void saveInTx(List<Program> pList) {

		for (Program p : pList) {
			p.save();
		}
	}

	public String getColor() {
		return this.color;
	}

	public int getCountNotRedeemedVouchers() {
		return this.countNotRedeemedVouchers;
	}

	public int getCountScans() {
		return this.countScans;
	}

	public String getDescription() {
		return this.description;
	}

	public String getIcon() {
		return this.icon;
	}

	public int getNeededScans() {
		return this.neededScans;
	}

	public String getPlaceId() {
		return this.placeId;
	}

	public String getPlaceName() {
		return this.placeName;
	}

	public int getRequiredScans() {
		return this.requiredScans;
	}

	public String getTitle() {
		return this.title;
	}

	public String getUuid() {
		return this.uuid;
	}

	public boolean isActive() {
		return this.active;
	}

	/**
	 * Cached scans and vouchers are written first, then the program row. The returned value is the
	 * id from the program's own save.
	 */
	@Override
	public long save() {
		SugarRecord.saveInTx(scanList);
		SugarRecord.saveInTx(voucherList);
		return super.save();
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setCountNotRedeemedVouchers(int countNotRedeemedVouchers) {
		this.countNotRedeemedVouchers = countNotRedeemedVouchers;
	}

	public void setCountScans(int countScans) {
		this.countScans = countScans;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setNeededScans(int neededScans) {
		this.neededScans = neededScans;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public void setRequiredScans(int requiredScans) {
		this.requiredScans = requiredScans;
	}

	public void setScanList(List<Scan> scanList) {
		this.scanList = scanList;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setVoucherList(List<Voucher> voucherList) {
		this.voucherList = voucherList;
	}
}
