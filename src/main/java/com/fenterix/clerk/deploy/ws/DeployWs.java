/*
 * Deploys web-service settings into a project's WsConf when a DEPLOY_END event arrives. onEvent
 * takes the WsConf from the project and calls deploy. deploy first fills in a default request
 * timeout and default binding where none is set. It then reads every index unit of type "DH" as
 * CSV rows of id, name, description and value, adding each declared host or filling in its missing
 * fields. After all units are read, every stored declared host whose id appeared in no row is
 * deleted. deploy wraps failures in DeployException, and onEvent logs them without rethrowing.
 */
package com.fenterix.clerk.deploy.ws;

import com.csvreader.CsvReader;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.WsConf;
import com.fenterix.clerk.conf.WsConfException;
import com.fenterix.clerk.conf.WsConfProperties;
import com.fenterix.clerk.conf.WsDeclaredHost;
import com.fenterix.clerk.devcycle.event.DeployEvent;
import com.fenterix.clerk.devcycle.event.DeployListener;
import com.fenterix.clerk.psm.api.DeployException;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmUnit;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeployWs implements DeployListener {

    private static final Logger LOG = LoggerFactory.getLogger(DeployWs.class);

    private Index index;
    private WsConf wsConf;

    /**
     * Creates an new DeployWs instance.
     *
     * @param pIndex the extractor index
     */
    public DeployWs(Index pIndex) {
        // This constructor leaves wsConf unset; onEvent assigns it from the project before calling
        // deploy.
        index = pIndex;
    }

    public DeployWs(Index pIndex, WsConf pWsConf) {
        index = pIndex;
        wsConf = pWsConf;
    }

    protected static <T> T checkNonNull(T t) {
        if (t == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return t;
    }

    private void deployDH() throws Exception {
        ArrayList<String> declaredHostList = new ArrayList<>();
        for (PsmUnit psmUnit: index.getPsmUnitsByType("DH")) {
            CsvReader reader = null;
            Reader psmReader = null;
            psmReader = psmUnit.asReader(WsConstants.ENCODING);
            reader = new CsvReader(psmReader, WsConstants.DELIMITER);

            // The first record is read before the loop, so an empty unit adds nothing, and every
            // row, including the first, is treated as data.
            boolean bReaderEnded = !reader.readRecord();
            while (!bReaderEnded) {
                String id = reader.get(0);
                String name = reader.get(1);
                String desc = reader.get(2);
                String value = reader.get(3);

                // The id is recorded before any change so that this host survives the removal pass
                // below.
                declaredHostList.add(id);
                WsDeclaredHost dh = null;
                if (!wsConf.hasWsDeclaredHost(id)) {
                    dh = wsConf.addDeclaredHost(id, name);
                } else {
                    dh = wsConf.getDeclaredHost(id);
                }
                // Fields are only filled when empty and never overwritten: an existing host whose
                // value is "a" keeps "a" even if the row says "b".
                if (name != null && dh.getName() == null) {
                    wsConf.setWsDeclaredHostName(id, name);
                }
                if (value != null && dh.getValue() == null) {
                    wsConf.setWsDeclaredHostValue(id, value);
                } else if (dh.getValue() != null && !value.equals(dh.getValue())) {
                    // an existing value is kept
                }
                if (desc != null && dh.getDescription() == null) {
                    wsConf.setWsDeclaredHostDescription(id, desc);
                    LOG.debug("Change description to DH {} new {}", id, desc);
                }
                bReaderEnded = !reader.readRecord();
            }
            psmReader.close();
        }
        // Remove the declared hosts not deployed
        Collection<String> declaredHostListInDB = wsConf.getAllDeclaredHostIds();
        // The list of ids comes from every DH unit read, so with no DH units at all, every stored
        // declared host is deleted.
        for (String id: declaredHostListInDB) {
            if (!declaredHostList.contains(id)) {
                wsConf.deleteDeclaredHost(id);
            }
        }

        LOG.debug("Declared hosts deployed");
    }

    private void deployWsConfProperties() throws WsConfException {
        if (!wsConf.hasRequestTimeout()) {
            wsConf.setRequestTimeout(WsConfProperties.WS_CLIENT_TIMEOUT_DEFAULT);
        }
        if (!wsConf.hasDefaultBinding()) {
            wsConf.setDefaultBinding(WsConfProperties.WS_CLIENT_DEFAULT_BINDING_DEFAULT_VALUE);
        }
        LOG.debug("Deployed web services properties");
    }

    public void deploy() throws DeployException {
        try {
            // Default properties are set before the declared hosts; an exception in either step
            // stops the rest.
            deployWsConfProperties();
            deployDH();
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new DeployException(e);
        }
    }

    /**
     * Reacts after a DeployEvent.
     *
     * @param pEvent
     * @param pProject
     * @throws Exception
     */
    @Override
    public void onEvent(DeployEvent pEvent, Project pProject) throws Exception {
        switch (pEvent.getType()) {
            case DEPLOY_END:
                try {
                    // wsConf is replaced on each DEPLOY_END with the given project's
                    // configuration. Errors are logged and not passed to the caller, and other
                    // event types are ignored.
                    wsConf = pProject.getWsConf();
                    deploy();
                } catch (Exception e) {
                    LOG.error("Error deploying web services", e);
                }
                break;
        }
    }

    /**
     * Returns the label for deploy phase.
     *
     */
    @Override
    public String getDeployPhase() {
        return "Deploying web services";
    }

    public String getInfoMsg() {
        return null;
    }

    public String getInfoMsgHeader() {
        return null;
    }

}
