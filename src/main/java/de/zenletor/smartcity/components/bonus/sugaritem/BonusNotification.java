/*
 * Persisted bonus notification: a Sugar ORM record holding a message, its creation time, the
 * owning program's uuid, its own uuid and a read flag. Jackson builds instances through
 * BonusNotificationDeserializer instead of plain field mapping, and the accessors only read and
 * write the stored fields.
 */
package de.zenletor.smartcity.components.bonus.sugaritem;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.orm.SugarRecord;

import de.zenletor.smartcity.components.bonus.utils.BonusNotificationDeserializer;

/**
 * Unknown JSON properties are ignored instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(using = BonusNotificationDeserializer.class)
public class BonusNotification extends SugarRecord {

	private long createdAt;
	private String message;
	private String programUuid;
	private String uuid;
	/**
	 * New notifications start unread until setRead(true) is called.
	 */
	private boolean isRead = false;

	public long getCreatedAt() {
		return this.createdAt;
	}

	public String getMessage() {
		return this.message;
	}

	public String getProgramUuid() { return programUuid; }

	public String getUuid() {
		return this.uuid;
	}

	public boolean isRead() {
		return this.isRead;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setProgramUuid(String programUuid) {
		this.programUuid = programUuid;
	}

	public void setRead(boolean read) {
		this.isRead = read;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
