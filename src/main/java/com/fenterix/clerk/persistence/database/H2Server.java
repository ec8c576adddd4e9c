package com.fenterix.clerk.persistence.database;

import com.fenterix.clerk.backbone.api.ScompProcessEvent;
import com.fenterix.clerk.backbone.api.ScompProcessListener;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Mode;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.ProjectEvent;
import com.fenterix.clerk.conf.ProjectListener;
import com.fenterix.clerk.persistence.api.database.DatabaseEvent;
import com.fenterix.clerk.persistence.api.database.DatabaseEventType;
import com.fenterix.clerk.persistence.api.database.DatabaseListener;
import com.fenterix.clerk.persistence.api.database.PostCloseEvent;
import com.fenterix.clerk.persistence.api.database.PostOpenEvent;
import com.fenterix.clerk.persistence.api.database.PreCloseEvent;
import com.fenterix.clerk.persistence.api.database.PreOpenEvent;
import com.fenterix.clerk.persistence.database.datasource.ProjectDataSourceProvider;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.clerk.psm.api.IndexListener;
import com.fenterix.clerk.psm.api.PsmManagerEvent;
import com.fenterix.clerk.psm.api.PsmManagerListener;
import com.fenterix.clerk.scomp.CompEvent;
import com.fenterix.clerk.scomp.CompListener;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.h2.tools.Server;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class runs the h2 server with a database associated to the active project
 */
public class H2Server implements IndexListener, PsmManagerListener,
        CompListener, ProjectListener, ScompProcessListener {

    /** Trace logger */
    private static Logger LOG = LoggerFactory.getLogger(H2Server.class);

    /** Key of the project entry in the compilation context */
    private static final String PROJECT = "project";

    /** Configuration */
    private Configuration conf;

    /** H2 Server instance */
    protected static Server _server;

    /** Path to db of the server running */
    protected String dbPath;

    /** List of registered database listeners */
    private List<DatabaseListener> _listeners = new ArrayList<DatabaseListener>();

    /** Constructor */
    public H2Server(Configuration pConfiguration) {
        // do not keep H2 LOB files in directories
        System.setProperty("h2.lobFilesInDirectories", "false");
        conf = pConfiguration;
    }

    /**
     * force the application to reconfigure h2 for the active project
     */
    private void configureH2() {
        // Reconfiguration only happens in TEST mode; in any other mode this listener never starts
        // or stops the server.
        if (Mode.TEST != IbapInfo.getIbapMode()) {
            return;
        }
        LOG.debug("configure H2. Comprobando si es necesario parar y/o arrancar servidor H2");
        // With no active project the server keeps serving whatever database it already has, or
        // stays stopped.
        if (!conf.getWebContext().hasActiveProject()) {
            LOG.debug("No hay necesidad de H2 y no hay proyecto activo, se deja la db arrancada");
        } else {
            // When the active project's db folder is already served, the server is left running
            // instead of being restarted.
            if (conf.getWebContext().getActiveProject().getDbFolder().getAbsolutePath().equals(dbPath)) {
                LOG.debug("ya est\u00e1 arrancada la DB correcta, no se realiza ninguna acci\u00f3n con H2Server");
                return;
            }
            // The server field is static and bound to one configured port, so the old server is
            // stopped before a new one is created on that port.
            stopH2();
            startH2(conf.getWebContext().getActiveProject());
        }
    }

    /**
     * reconfigure h2 when the action is signaled from the outside
     * @param project the project whose db folder h2 must serve
     */
    private void configureH2(Project project) {
        if (Mode.TEST != IbapInfo.getIbapMode()) {
            return;
        }
        configureH2(project.getDbFolder().getAbsolutePath());

    }

    /**
     * reconfigures h2 from one path to another
     * @param newPath the path where h2 process must be started
     */
    private void configureH2(String newPath) {
        if (Mode.TEST != IbapInfo.getIbapMode()) {
            return;
        }
        LOG.debug("configure H2. Comprobando si es necesario parar y/o arrancar servidor H2. newPath {}", newPath);

        // The path is compared as a string, so two spellings of the same folder still cause a
        // restart. dbPath is null after a stop, so the next call always starts.
        if (newPath.equals(dbPath)) {
            LOG.debug("ya est\u00e1 arrancada la DB correcta, no se realiza ninguna acci\u00f3n con H2Server");
            return;
        }
        stopH2();
        startH2(newPath);
    }

    /**
     * starts the server on the db folder of the given project
     */
    private void startH2(Project project) {
        startH2(project.getDbFolder().getAbsolutePath());
    }

    /**
     * Start h2 with a concrete path
     * @param dbPath
     */
    private void startH2(String dbPath) {
        try {
            if (dbPath == null || dbPath.trim().isEmpty()) {
                throw new RuntimeException("empty dbPath not allowed");
            }
            // dbPath is recorded before PreOpenEvent so listeners and getDbPath already see the
            // new path during the open events.
            this.dbPath = dbPath;
            fire(new PreOpenEvent(dbPath));
            // The base directory confines served databases to the project's db folder.
            // "-tcpAllowOthers" accepts connections from other hosts, not only localhost.
            _server = Server.createTcpServer("-baseDir", dbPath,
                    "-tcpPort", IbapInfo.getIbapH2Port(), "-tcpAllowOthers");
            LOG.info("Starting server with path: {} on port {}, projectMode {} ",
                    dbPath, _server.getPort(), IbapInfo.getIbapMode());
            LOG.info("exception falsa s\u00f3lo para vez la traza de llamadas", new Exception("exception de pega"));
            _server.start();
            // This must run after start, because it connects to the server over TCP.
            setSaPasswd();
            ProjectDataSourceProvider pdsp = new ProjectDataSourceProvider();
            Connection connection = null;
            ResultSet rs = null;
            boolean fail = true;
            // h2 might need some time to be up and running, lets try
            for (int i = 0 ; i < 10 ; i++) {
                try {
                    // Each attempt opens its own connection and closes it in the finally block.
                    connection = pdsp.getIbapConnection();
                    rs = connection.getMetaData().getTables(
                            connection.getCatalog(), "ibap.ds.schema", "test", null);
                    fail = false;
                } catch (Exception ex) {
                    LOG.warn("ha quedado una conexi\u00f3n erronea al arrancar servidor H2, descartada", ex);
                } finally {
                    try {
                        rs.close();
                    } catch (Exception ignored) {
                    }
                    try {
                        connection.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            // PostOpenEvent is reached only when creating and starting the server threw nothing.
            fire(new PostOpenEvent(dbPath));
        } catch (Exception e) {
            LOG.error("error arrancando el servidor H2", e);
            return;
        }
    }


    /**
     * Sets the password of the sa user on the running server
     */
    private void setSaPasswd() {
        java.sql.Connection conn = null;
        // Same port as the server just started, on the "persistence" database.
        String jdbcURL = "jdbc:h2:tcp://127.0.0.1:" + IbapInfo.getIbapH2Port() + "/persistence";
        try {
            // Connects as sa with an empty password, then sets that user's password to 'sa'. A
            // failing ALTER is only logged as a warning.
            conn = DriverManager.getConnection(jdbcURL, "sa", "");
            try {
                conn.createStatement().execute("ALTER USER SA SET PASSWORD 'sa'");
                conn.commit();
                LOG.info("Ejecutado ALTER USER SA SET PASSWORD");
            } catch (SQLException sex) {
                LOG.warn("Error ejecutando el ALTER USER", sex);
            }
        } catch (Exception e) {
        } finally {
            try {
                conn.close();
            } catch (Exception ignored) {}
        }
    }

    /**
     * stops the h2 server
     */
    private void stopH2() {
        // dbPath is cleared before the close events, so getDbPath returns null while they run. The
        // old path is kept locally to pass to the events.
        String path = dbPath;
        dbPath = null;
        // When no server runs, no close events are fired, but dbPath is still cleared.
        if (_server != null) {
            // Fired while the server is still up, so listeners can release connections before
            // shutdown.
            fire(new PreCloseEvent(path)); 
            try {
                // Shutdown and stop sit in separate try blocks, so stop is still attempted when
                // shutdown throws.
                _server.shutdown();
            } catch (Exception e) {
                LOG.error("error en shutdown del servidor H2", e);
            }
            try {
                _server.stop();
            } catch (Exception e) {
                LOG.error("error en stop del servidor H2", e);
            }
            _server = null;
            LOG.info("H2 Server stopped");
            
            try
            {
                // The pool is reset only after the server is gone. A failure here is logged and
                // does not block PostCloseEvent.
                GFDataSourceCleaner dfdsCleaner =new GFDataSourceCleaner();
                dfdsCleaner.resetH2Pool();
            }
            catch(Exception ex)
            {
                LOG.error(ex.getMessage(), ex);
            }
            fire(new PostCloseEvent(path));  
        } else {
            LOG.debug("El servidor H2 no est\u00e1 arrancado");
        }
    }

    /** Returns path to database of server running*/
    public String getDbPath() {
        return dbPath;
    }

    // --------------------------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------------
    // -- LISTENERS --

    /**
     * Gets notifications of loading and unloading of index
     * @param pEvent
     */
    public void onEvent(IndexEvent pEvent) {
        switch (pEvent.getType()) {
            case UNLOAD:
                LOG.debug("recibido evento UNLOAD");
                stopH2();
                break;
            case LOAD:
                LOG.debug("recibido evento LOAD");
                configureH2();
                break;
            default:

        }
    }

    /**
     * Gets notifications of the psm manager loading process
     * @param pEvent
     */
    @Override
    public void onEvent(PsmManagerEvent pEvent) {
        switch (pEvent.getType()) {
            case BEFORE_LOADING:
                LOG.debug("recibido evento BEFORE_LOADING");
                // Before loading, the server switches to the loading project's db. On END it
                // returns to the active project.
                configureH2(pEvent.getProject());
                break;
            case END:
                LOG.debug("recibido evento END");
                configureH2();
                break;
            default:
        }
    }

    /**
     * start of compilation triggers h2 reconfiguration
     */
    @Override
    public boolean onEvent(CompEvent pEvent) {
        switch (pEvent.getType()) {
            case START:
                LOG.debug("recibido evento START");
                // The project is read from the compilation context under the "project" key.
                configureH2((Project)pEvent.getContext().getEntry(PROJECT));
                break;
        }
        return false;
    }

    /**
     * Process start switches to the process's project. Process end returns to the active project.
     */
    @Override
    public void onEvent(ScompProcessEvent pEvent) {
        switch (pEvent.getType()){
            case SCOMP_PROCESS_START:
                LOG.debug("recibido evento SCOMP_PROCESS_START");
                configureH2(pEvent.getProject());
                break;
            case SCOMP_PROCESS_END:
                LOG.debug("recibido evento SCOMP_PROCESS_END");
                configureH2();
                break;
        }
    }

    /**
     * Evento que puede cambiar el path en el que trabaja H2
     * @param pEvent
     */
    public void onEvent(ProjectEvent pEvent) {
        switch (pEvent.getType()) {
            case PROJECT_CONF_START:
                LOG.debug("recibido evento PROJECT_CONF_START");
                configureH2(pEvent.getDbPath());
                break;

            case PROJECT_CONF_END:
                LOG.debug("recibido evento PROJECT_CONF_END");
                configureH2();
                break;
            case PROJECT_DELETION_START:
                LOG.debug("recibido evento PROJECT_DELETION_START");
                // The server is stopped only when the project being deleted is the one it serves.
                // The null check lets a stopped server skip this.
                if (dbPath != null && dbPath.equals(pEvent.getDbPath())) {
                    stopH2();
                }
                break;
            case PROJECT_DELETION_END:
                LOG.debug("recibido evento PROJECT_DELETION_END");
                configureH2();
                break;

            default:
                /** ignore */
        }
    }

    /**
     * Adds database listener. If listener is already registered then nothing
     * happens.
     *
     * @param pListener DatabaseListener to add
     */
    public void addListener(DatabaseListener pListener) {
        // Null listeners are rejected with IllegalArgumentException. Duplicates, judged by equals,
        // are ignored.
        checkNonNull(pListener);
        if (!_listeners.contains(pListener)) {
            _listeners.add(pListener);
        }
    }

    /**
     * Removes database listener.
     *
     * @param pListener DatabaseListener to remove
     */
    public void removeListener(DatabaseListener pListener) {
        _listeners.remove(pListener);
    }

    /**
     * Calls event listeners, including the web context.
     *
     * @param pEvent DatabaseEvent to fire
     */
    protected void fire(DatabaseEvent pEvent) {
        // Listeners get a copy, so one may add or remove listeners during a callback without
        // disturbing this loop.
        List<DatabaseListener> listeners = new ArrayList<DatabaseListener>(_listeners);
        // The web context always goes last. Open events reach it after every registered listener,
        // and close events reach it first.
        listeners.add(conf.getWebContext());
        // If pre or post close, invert order of execution
        if (pEvent.getType() == DatabaseEventType.PRE_CLOSE ||
                pEvent.getType() == DatabaseEventType.POST_CLOSE) {
            Collections.reverse(listeners);
        }
        // Callback on listeners
        for (DatabaseListener listener : listeners) {
            try {
                // One listener's exception is logged, and the remaining listeners are still
                // called.
                listener.onEvent(pEvent);
            } catch (Exception e) {
                // Non cessation error
                LOG.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Check if parameter is not null
     *
     * @param pParam object to check
     * @return object checked
     */
    protected static <T> T checkNonNull(T pParam) {
        if (pParam == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return pParam;
    }


}
