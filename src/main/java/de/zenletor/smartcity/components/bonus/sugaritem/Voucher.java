/*
 * Sugar ORM voucher record linked to a program by programUuid, carrying creation and redemption
 * timestamps and its own uuid.
 */
package de.zenletor.smartcity.components.bonus.sugaritem;

import com.orm.SugarRecord;

public class Voucher extends SugarRecord {

	private long createdAt;
	private String programUuid;
	/**
	 * The queries in Program and BonusSectionView treat -1 here as not redeemed; any other value
	 * counts as redeemed.
	 */
	private long redeemedAt;
	private String uuid;

	public long getCreatedAt() {
		return this.createdAt;
	}

	public String getProgramUuid() {
		return this.programUuid;
	}

	public long getRedeemedAt() {
		return this.redeemedAt;
	}

	public String getUuid() {
		return this.uuid;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public void setProgramUuid(String programUuid) {
		this.programUuid = programUuid;
	}

	public void setRedeemedAt(long redeemedAt) {
		this.redeemedAt = redeemedAt;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
