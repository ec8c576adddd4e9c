/*
 * Remote read-only view of an index over Java RMI, offering the project name and unit lookups.
 * Every method declares RemoteException, and unlike Index there is no plain-name lookup and no
 * mutation.
 */
package com.fenterix.clerk.psm.api;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.regex.Pattern;

public interface IndexService extends Remote {

    String getProjectName() throws RemoteException;
    
    PsmUnit getPsmUnit(String psmId) throws PsmUnitException, RemoteException;
    
    Collection<PsmUnit> getPsmUnitsByType(String type) throws RemoteException;
    
    Collection<PsmUnit> getPsmUnitsByName(Pattern pattern) throws RemoteException;
    
    Collection<String> getPsmIds() throws RemoteException;
    
    boolean containsPsmUnit(String psmId) throws RemoteException;
}
