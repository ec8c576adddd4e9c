package com.fenterix.clerk.persistence.api.handler;

import java.util.List;

/**
 * The persistence manager will call handling a {@link HandlerTransaction} to obtain 
 * information about the written model, the produced patterns and the modifications 
 * made when the commit statement is called. The WriterHandler class are capable of 
 * storing the elements previously or deleting this data once it has been veryfied the 
 * success of commit operation.<br/>
 * The WriteHandlers are objects to extend the write operations with tasks not 
 * considered in the Persistence Manager and highly related with each application 
 * scenario. PSM will be an example of use as this module will need the modifications 
 * to this objects to be able to know which objects were created, modified, etc...<br/>
 * 
 *
 */
public interface WriteHandler 
{
    /**
     * Notifies a commit error.
     */
    public void errorWriting(ErrorDescription description);
    
    /**
     * Notifies a commit success.
     */
    public void commitExecuted();
    
    /**
     * Notifies a rollback success.
     */
    public void rollbackExecuted();
    
    /**
     * Pairs the items that were being written with the exception that stopped them, so a
     * WriteHandler can see what failed and why. Both fields are stored as given; a null list or
     * exception is kept as null.
     */
    public static class ErrorDescription
    {
        List<Object> itemsToWrite;
        Exception exception;
        
        public ErrorDescription(List<Object> itemsToWrite, Exception exception) 
        {
            this.itemsToWrite = itemsToWrite;
            this.exception = exception;
        }
        
        /**
         * Returns the same list instance that was passed to the constructor.
         */
        public List<Object> getItemsToWrite() 
        {
            return itemsToWrite;
        }
        
        public Exception getException() 
        {
            return exception;
        }
    }
}
