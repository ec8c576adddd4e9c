/*
 * Wraps an H2 TCP server that serves databases from a base directory. The server handle is static,
 * so building a new instance first stops any server left by an earlier one and then starts its
 * own. As a result, at most one server per class runs at a time.
 */
package com.fenterix.clerk.persistence.database.test;

import org.h2.tools.Server;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestH2Server {

	private static Logger LOG = LoggerFactory.getLogger(TestH2Server.class);

	protected static Server _server;
	protected String dbPath;
	
	public TestH2Server(String dbPath, String dbPort) {
		System.setProperty("h2.lobFilesInDirectories", "false");		
		this.stopH2();
		this.startH2(dbPath, dbPort);
	}

	public void startH2(String pDbPath, String dbPort) {
		try {
			this.dbPath = pDbPath;
			_server = Server.createTcpServer(new String[]{"-baseDir", this.dbPath, "-tcpPort", dbPort, "-tcpAllowOthers"});
			LOG.info("Starting server with path: {} on port {} ", this.dbPath, _server.getPort());
			_server.start();			
		} catch (Exception e) {
			// Startup errors are only logged, so the constructor returns even when no server is
			// running.
			LOG.error("error arrancando el servidor H2", e);
		}
	}

	public void stopH2() {
		this.dbPath = null;
		if(_server != null) {
			try {
				_server.stop();
				_server=null;
				LOG.info("H2 Server stopped");
			} catch (Exception ex) {
				LOG.error(ex.getMessage(), ex);
			}
		}
	}
}
