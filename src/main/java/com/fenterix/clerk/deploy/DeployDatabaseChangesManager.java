package com.fenterix.clerk.deploy;

import com.fenterix.clerk.psm.api.PsmManagerEvent;
import com.fenterix.clerk.psm.api.PsmManagerListener;

import java.io.InputStream;

/**
 * Control how database changes should be handled during deploy
 * 
 *
 */
public interface DeployDatabaseChangesManager extends PsmManagerListener {
  
  /**
   * Draw a dialog that list the database changes. 
   * 
   * @param pEvent original psm manager event
   * @param pChanges the database changes represented as a string
   * @param ddl the ddl that changes the databaase
   * @throws Exception if any error happens. If this happens it will be reported to
   * the user and the deploy will finish with an error
   */
  void loadConfirmationDlg(PsmManagerEvent pEvent, String pChanges, String ddl) throws Exception;
  
  /**
   * The deploy can be vetoed after the database changes check if there is some problem
   * or the user does not want the deploy to continue with the database changes (upgrade)
   * 
   * @param pEvent the event to be vetoed
   */
  void onVeto(PsmManagerEvent pEvent);
  
  
  /**
   * The database changes was confirmed and the deploy can continue
   * 
   * @param pEvent The DATABASE_CHANGES_CONFIRMED event
   * @param pimportedDb stream with the database for importing data
   */
  void onResume(PsmManagerEvent pEvent, InputStream pimportedDb);
  
  
  /**
   * @param pEnable true for execute the ddl. False for avoid execution, it will be faster but
   * no database will be created soo data will not be loaded and the deploy can fail.
   */
  void setExecuteDDL(boolean pEnable);
  
  
  /**
   * Allow the DatabaseChangesManager to list the differences between the ddl that creates
   * the current database and the ddl for creating a new database according to the current 
   * project (psm). Turn this to false if the user wants to load from props or from a script
   * 
   * @param allow true if db changes manager will perform the comparison between the ddls
   */
  void setAllowDbChanges(boolean allow);
  
  
  /**
   * The database that has to be imported in the new database or null if not using it
   * 
   * @param pimportedDb the import database
   */
  void setImportedDb(InputStream pimportedDb);

}
