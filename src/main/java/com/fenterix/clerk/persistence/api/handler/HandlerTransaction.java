package com.fenterix.clerk.persistence.api.handler;

import com.fenterix.sw.elements.URIRef;

import java.util.List;

/**
 * A <code>HandlerTransaction</code> is created when the user wants to write several 
 * entities with the organization and user restrictions. These objects can not support 
 * not well-typed entities. The only objects with complete support for types are the 
 * result of a read operation. See {@link HandlerPersistenceManager#readResult(URIRef, java.util.Map, com.fenterix.clerk.persistence.api.core.UserContext, ReadHandler, boolean)}.
 * <br/>
 * This class maintains the write data  in memory until the execution of a commit 
 * operation.<br/>
 * The requires dependencies will be configured when the {@link HandlerTransaction} was 
 * created and also add the transaction type implementation.
 */
public interface HandlerTransaction 
{  
    /*
     *  INSERT STATEMENTS
     */
    /**
     * Adds a new pattern to write instances in the paths that begin with this pattern as root  
     * and passed propertyList to restrict the property path. When a commit is reached the HandlerTransaction
     * will search a partent of the inserted object to complete the sparql Insert statement.<br/>
     * In outer nodes it will verify the existing data with propertyList restriction. You can not add
     * an empty RDF node.  
     * 
     * @param insertPattern
     * @param propertyList If null all property paths will be treated.
     */
    public void setInsertPattern(URIRef insertPattern, List<URIRef> propertyList);
    
    /**
     * Adds a new pattern to write instances in the paths that begin with this pattern as root. 
     * When a commit is reached the HandlerTransaction will search a partent of the inserted object 
     * to complete the sparql Insert statement.<br/>
     * In outer nodes it will not verify the existing data.
     * 
     * @param insertPattern
     */
    public void setInsertPattern(URIRef insertPattern);
    
    /**
     * Set the patterns for datatype properties that can be written. By default any insert 
     * operation can be inserted in any nodes in the new instance.
     * 
     * @param propertyPattern
     */
    public void setInsertPropertyPattern(URIRef propertyPattern);
    
    
    
    /*
     *  UPDATE STATEMENTS
     */
    
    /**
     * Allows the user to reduce the bounding box of the update. If a selected pattern of this query
     * does not match with the pattern of the updated instance then the update operation fails with 
     * a PersistenceException  
     * 
     * @param updateSelectPattern
     */
    public void setUpdatePattern(URIRef updateSelectPattern);
    
    /**
     * Allows the user to reduce the bounding box of the update. If a selected pattern of this query
     * does not match with the pattern of the updated instance then the update operation fails with 
     * a PersistenceException  
     * 
     * @param updateSelectPattern
     * @param propertyList If null all datatypes will be treated.
     */
    public void setUpdatePattern(URIRef updateSelectPattern, List<URIRef> propertyList);
    
    
    
    /*
     *  DELETE STATEMENTS
     */
    /**
     * Add the DELETE pattern in the SPARQL query.
     * 
     * @param deletePattern Simplest operation adds 
     * the delete statement of this node
     * @param cascade If it is true all nodes associed
     * with this one will be deleted. If anyone of the children is being 
     * used the delete fails. If false only this node will be marked to 
     * delete.
     */
    public void setDeletePattern(URIRef deletePattern, boolean cascade, boolean optional);
    
    /**
     * Set the patterns for datatype properties that can be deleted. By default any insert 
     * operation can be deleted in any nodes in the new instance.
     * 
     * @param propertyPattern
     */
    public void setDeletePropertyPattern(URIRef propertyPattern);
    
    
    
    /*
     *  WRITE OPERATIONS
     */
    /**
     * Adds the specified instance's updates to be written when a commit 
     * method was launched. 
     * 
     * @param instances One of these objects must be sued as the BusinessDomainInstance is the TripleInstance (in case of 
     * namespace implementation is used), TypedInstance (for JPA) or the ManagedInstance. If the data to be written 
     * does not fit with two valid persistence implementations a 
     * InvalidWriteOperationException will be thrown. If the instance has a 
     * valid type implementation it will match a JPA writer implementation. If the instance 
     * only has the TripleInstance implementation it will match a namespace writer 
     * implementation.
     */
    public void write(List<Object> instances);
    
    /**
     * Rollback the data handled by this {@link HandlerTransaction} and calls the WriteHandler to 
     * notify the rollback operation.
     */
    public void rollback();
    
    /**
     * Commits the data handled by this {@link HandlerTransaction} and calls the WriteHandler to 
     * notify the execution of the commit and the data written.
     */
    public void commit();
}
