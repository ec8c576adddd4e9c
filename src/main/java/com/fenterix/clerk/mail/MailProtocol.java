/*
 * Protocols a declared mail object can use: SMTP, WebDAV or SMTPS.
 */
package com.fenterix.clerk.mail;

public enum MailProtocol { 
	
	SMTP, 
	WebDAV, 
	SMTPS;
	
}
