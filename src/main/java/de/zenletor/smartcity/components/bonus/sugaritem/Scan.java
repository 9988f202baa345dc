/*
 * Sugar ORM record of one QR code scan for a bonus program: where it happened (latitude,
 * longitude), when, which program uuid it belongs to, and whether it has been synchronized.
 * Program.getScanList selects these rows by PROGRAM_UUID.
 */
package de.zenletor.smartcity.components.bonus.sugaritem;

import com.orm.SugarRecord;

public class Scan extends SugarRecord {

	private double latitude;
	private double longitude;
	private String programUuid;
	private String qrcodeId;
	private long scannedAt;
	/**
	 * BonusSectionView counts rows with IS_SYNCHRONIZED equal to 0 as scans still waiting to be
	 * synchronized.
	 */
	private boolean isSynchronized;

	public double getLatitude() {
		return this.latitude;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public String getProgramUuid() {
		return this.programUuid;
	}

	public String getQrcodeId() {
		return this.qrcodeId;
	}

	public long getScannedAt() {
		return this.scannedAt;
	}

	public boolean isSynchronized() { return this.isSynchronized; }

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setProgramUuid(String programId) {
		this.programUuid = programId;
	}

	public void setQrcodeId(String qrcodeId) {
		this.qrcodeId = qrcodeId;
	}

	public void setScannedAt(long scannedAt) {
		this.scannedAt = scannedAt;
	}

	public void setSynchronized(boolean isSynchronized) { this.isSynchronized = isSynchronized; }
}
