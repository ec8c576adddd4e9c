package com.fenterix.clerk.conf.jpa;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Audit row of a configuration change (property, new value, user, ip, date), the configuration
 * counterpart of Ibap_PimInfoAudit.
 */
@Entity
@Table(name = "IBAP_BRTCONFAUDIT")
public class Ibap_BrtConfAudit {
	@Id
	private long id;
	private String property;
	private String propertyValue;
	private String auditDate;
	private String auditUser;
	private String ip;

	public Ibap_BrtConfAudit() {
	}

	/**
	 * String.valueOf turns a null value into the text "null", not a null column.
	 */
	public Ibap_BrtConfAudit(String property, Object value, String auditUser, String ip) {
		this.property = property;
		this.propertyValue = String.valueOf(value);
		// The key is a nanoTime reading taken here, not a database sequence.
		this.id = System.nanoTime();
		// The date is text, day first, in the JVM's default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		this.auditDate = dateFormat.format(new Date());
		this.auditUser = auditUser;
		this.ip = ip;
	}

	/**
	 * As Ibap_PimInfoAudit.clone: a separate row (new id) carrying the original date.
	 */
	@Override
	public Ibap_BrtConfAudit clone() {
		Ibap_BrtConfAudit clon = new Ibap_BrtConfAudit(property, propertyValue, auditUser, ip);
		clon.auditDate = auditDate;
		return clon;
	}
}
