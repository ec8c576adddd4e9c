package com.fenterix.clerk.persistence.api.handler;

import java.util.List;

/**
 * The ReadHandler interface allows the user to manage the range of information obtained by 
 * a PersistenceReservoir read operation. 
 * 
 */
public interface ReadHandler 
{
    /**
     * This method notifies a read row to the user.
     * 
     * @param inserted
     */
    public void rowReaded(List<Object> inserted);
    
    /**
     * This method notifies that the read operation has finished.
     */
    public void finished();
}
