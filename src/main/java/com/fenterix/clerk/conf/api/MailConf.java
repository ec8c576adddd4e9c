/*
 * Declares runtime edits to a list of mailbox declarations: each setter takes the entry's id and
 * one new field value, and add creates an entry from a name and a host name.
 */
package com.fenterix.clerk.conf.api;

import com.fenterix.clerk.mail.DeclaredMailObject;
import com.fenterix.clerk.mail.MailProtocol;

/**
 * {@code MailConf} represents the configuration for all the possible task
 * mailboxes.
 *
 */
public interface MailConf extends DeclaredObjectsListConf<DeclaredMailObject> {

    public void setName(String mailConfigId, String newMailboxName);

    public void setDescription(String mailConfigId, String newDescription);

    public void setHostname(String mailConfigId, String newHostname);

    public void setPort(String mailConfigId, int newPort);

    public void setUser(String mailConfigId, String newUser);

    public void setPassword(String mailConfigId, String newPassword);

    /**
     * SSL and TLS are separate boolean flags, each set by its own call, so changing one leaves the
     * other as it was.
     */
    public void setSsl(String mailConfigId, boolean newSsl);

    public void setTls(String mailConfigId, boolean newTls);

    public void setProtocol(String mailConfigId,
	    MailProtocol newProtocol);

	public DeclaredMailObject add(String pName, String pHostname);
}
