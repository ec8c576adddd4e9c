/*
 * Serializable carrier for one tpcall's service, connection JNDI name, buffer and flags, which
 * WtcInvocation hands to the transaction holder along with the method name tpcall. Each call to
 * tpcall looks up the connection factory, opens a connection, performs the call and ends the
 * connection with tpterm in a finally block. The lookup repeats WtcInvocation's own but is static
 * here.
 */
package com.fenterix.clerk.pfe.impl.commands.misc;

import java.io.Serializable;

import javax.naming.InitialContext;

import weblogic.wtc.gwt.TuxedoConnection;
import weblogic.wtc.gwt.TuxedoConnectionFactory;
import weblogic.wtc.jatmi.StandardTypes;

public class WtcInvocationHelper implements Serializable {
	private String _service;
	private  String _tuxedoConnJndiName;
	private  StandardTypes _data;
	private  int _flags;

	public WtcInvocationHelper( String pService,
							String pTuxedoConnJndiName,
							StandardTypes pData,
							int pFlags
							    ){
		_service = pService;
		_tuxedoConnJndiName = pTuxedoConnJndiName;
		_data = pData;
		_flags = pFlags;
	}

	/**
	 * Returns the reply buffer cast to StandardTypes. The connection is terminated whether or not
	 * the call succeeds.
	 */
	public  StandardTypes tpcall() throws Exception {
		TuxedoConnection tuxedoConnection = getTuxedoConnection(_tuxedoConnJndiName);
		try {
				return(StandardTypes) tuxedoConnection.tpcall(_service,_data,_flags).getReplyBuffer();

		} finally {
			tuxedoConnection.tpterm();
		}
	 
	}
	
    private static TuxedoConnection getTuxedoConnection(String pTuxedoConnJndiName) throws Exception {
		InitialContext ctx = null;
		TuxedoConnectionFactory tcf;
		try {
			ctx = new InitialContext();
			tcf = (TuxedoConnectionFactory) ctx.lookup(pTuxedoConnJndiName);
		} finally {
			if(ctx != null) {
				ctx.close();
			}
		}
		return tcf.getTuxedoConnection();
	}
}
