/*
 * Mutable, identifiable description of a mail server endpoint: name, description, host, port,
 * user, password, SSL and TLS flags, and protocol.
 */
package com.fenterix.clerk.mail;

import com.fenterix.clerk.conf.Identifiable;

public interface DeclaredMailObject extends Identifiable{
	public String getId();
	
	public void setId(String id);

	public String getName() ;

	public void setName(String aName);

	public String getDescription();

	public void setDescription(String aDescription);

	public String getHostname();

	public void setHostname(String aHostname) ;

	public int getPort() ;

	public void setPort(int aPort);

	public String getUser() ;

	public void setUser(String aUser) ;

	public String getPassword();

	public void setPassword(String aPassword) ;

	public boolean isSsl() ;

	public void setSsl(boolean aUseSsl) ;

	public boolean isTls() ;

	public void setTls(boolean aTls) ;

	public MailProtocol getProtocol() ;

	public void setProtocol(MailProtocol aProtocol);

	/**
	 * Overload that takes the protocol as text; how the text maps to a MailProtocol is left to the
	 * implementation.
	 */
	public void setProtocol(String str) ;	
}
