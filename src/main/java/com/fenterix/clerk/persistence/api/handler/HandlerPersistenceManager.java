package com.fenterix.clerk.persistence.api.handler;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.sw.elements.URIRef;

import java.util.Map;

/**
 * <code>HandlerPersistenceManager</code> class describes the high level
 * business actions of this component.
 * 
 */
public interface HandlerPersistenceManager 
{
    /**
     * Creates a {@link HandlerTransaction} to obtain write persistence capabilities. 
     * A {@link HandlerTransaction} is a powerful tool that allows to configure the 
     * types of objects to be written and the patterns used to detect mistakes. The 
     * PersistenceManager uses the RuntimePersistenceManager beans to write objects with
     * type implementation.
     * 
     * @param userContext The userContext defines the onBehalfOf list of organizations and 
     * owner of the user session. If the onBehalfOf list is empty the UriPersistenceManager 
     * will use internal organizations list, if this is null the persistence session will
     * has not onBehalfOf list. The organization's list is composed by key and host labels 
     * taked from rdf:about in organization elements.<br/>
     * The owner is represented by the same way than in the organizations case. If the 
     * owner is null it will throws a PersistenceException.
     * @param writeHandler The HandlerTransaction notifies each written block with the 
     * written patterns or the written data to the specified WriteHandler.
     * @param autocommit True if the operations will be writted immediately. False if the 
     * user want to set a rollback point.
     * @return A configurable {@link HandlerTransaction}.
     * @throws PersistenceException If some configuration error is found.
     */
    public HandlerTransaction createTransaction(UserContext userContext, 
                                               WriteHandler writeHandler, 
                                               boolean autocommit) throws PersistenceException;
    
    /**
     * Creates a {@link HandlerTransaction} to obtain write persistence capabilities. 
     * A {@link HandlerTransaction} is a powerful tool that allows to configure the 
     * types of objects to be written and the patterns used to detect mistakes. The 
     * PersistenceManager uses the RuntimePersistenceManager beans to write objects with
     * type implementation.
     * 
     * @param userContext The userContext defines the onBehalfOf list of organizations and 
     * owner of the user session. If the onBehalfOf list is empty the UriPersistenceManager 
     * will use internal organizations list, if this is null the persistence session will
     * has not onBehalfOf list. The organization's list is composed by key and host labels 
     * taked from rdf:about in organization elements.<br/>
     * The owner is represented by the same way than in the organizations case. If the 
     * owner is null it will throws a PersistenceException.
     * @param writeHandler The HandlerTransaction notifies each written block with the 
     * written patterns or the written data to the specified WriteHandler.
     * @param autocommit True if the operations will be writted immediately. False if the 
     * user want to set a rollback point.
     * @param conf A configuration that is used by the {@link HandlerPersistenceManager} 
     * to know whether the written graph matches the graphLabel stored in the data base.
     * This parameter's default value is a {@link PersistenceConfiguration} installed by 
     * the persistence engine during the initialization procedure. You can also create a 
     * new configuration to overwrite this parameter. (i.e. You can disable the graphLabel 
     * verification or enable the automatic rdf:ID generation for empty elements)
     * @return A configurable {@link HandlerTransaction}.
     * @throws PersistenceException If some configuration error is found.
     */
    public HandlerTransaction createTransaction(UserContext userContext, 
                                               WriteHandler writeHandler, 
                                               boolean autocommit, 
                                               PersistenceConfiguration conf) throws PersistenceException;

    /**
     * The resultSet of the read operation maintains the information gathered from persistence 
     * and it uses the private triplet organization to separate different private entities with 
     * the same pk.
     * 
     * @param resourceLabel
     * @param conf Custom configuration that overwrite the global configuration settings.
     * @param readHandler
     * @throws PersistenceException If some read error is found. 
     */
    public void readResult(URIRef resourceLabel, 
                          Map<Object, Object> conf, 
                          UserContext userContext, 
                          ReadHandler readHandler,
                          boolean readAllResources) throws PersistenceException;
}
