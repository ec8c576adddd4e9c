/*
 * Keeps one database row of installation info, with the fixed id "IBAP", through an
 * EntityManagerWrapper: licence, master project id, version and create version. Getters find the
 * row and refresh it, returning null when it is absent. Setters begin a transaction, change the
 * managed row and commit in a finally block, and they throw when the row is missing.
 * createIbapBrtInfo inserts the row only when it is absent. A separate in-memory flag, not stored
 * in the database, records whether the row was created or updated in this instance.
 */
package com.fenterix.clerk.conf.service.impl;

import com.fenterix.clerk.conf.BrtInfo;
import com.fenterix.clerk.conf.EntityManagerWrapper;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.jpa.Ibap_BrtInfo;

import javax.persistence.EntityManager;

public class BrtInfoImpl implements BrtInfo {
    
    /**
     * The primary key of the single row that every method here reads or writes.
     */
    private static final String BRT_INFO_ID = "IBAP";
    private EntityManagerWrapper _brtInfoHandler;
    /**
     * Held only in memory, so each new instance starts at false until createIbapBrtInfo or
     * setUpdatedToIbapVersion sets it.
     */
    private boolean _updatedToIbapVersion = false;
    
    public BrtInfoImpl(EntityManagerWrapper pBrtInfoHandlerImpl) {
        _brtInfoHandler = pBrtInfoHandlerImpl;
    }
    
    public String getLicence() {
        String licence = null;
        EntityManager em = _brtInfoHandler.getEntityManager();
        Ibap_BrtInfo brtInfo = em.find(Ibap_BrtInfo.class, BRT_INFO_ID);
        if (brtInfo != null) {
			// refresh reloads the row's state from the database, so changes made through other
			// entity managers are seen instead of a stale copy.
			em.refresh(brtInfo);
            licence = brtInfo.getLicence();
        }
        return licence;
    }

    public void setLicence(String pLicence) throws Exception {
        EntityManager em = _brtInfoHandler.begin();
        try {
	        Ibap_BrtInfo brtInfo = em.find(Ibap_BrtInfo.class, BRT_INFO_ID);
	        if (brtInfo != null) {
				// The row is managed by the open transaction, so this change is written when
				// commit runs; no persist or merge is needed.
				brtInfo.setLicence(pLicence);
	        } else {
	            // This throws a checked Exception, while the other setters throw RuntimeException.
	            // commit in finally still runs before it propagates.
	            throw new Exception("Ibap_BrtInfo with id NOT found, check Ibap_BrtInfo table in the database");
	        }
        }
        finally
        {
        	_brtInfoHandler.commit();
        } 
    }

    @Override
	public String getMasterProjectId() 
    {
        String masterProjectId =null;
        EntityManager em = _brtInfoHandler.getEntityManager();
        Ibap_BrtInfo brtInfo = em.find(Ibap_BrtInfo.class, BRT_INFO_ID);
        if (brtInfo != null) 
        {
			em.refresh(brtInfo);
            masterProjectId = brtInfo.getMasterProjectId();
        }
        
        return masterProjectId;
    }

	@Override
	public void setMasterProjectId(String pMasterProjectId) 
	{
		EntityManager em = _brtInfoHandler.begin();
        try
        {
	        Ibap_BrtInfo brtInfo = em.find(Ibap_BrtInfo.class, BRT_INFO_ID);
	        if (brtInfo != null) 
	        {
				brtInfo.setMasterProjectId(pMasterProjectId);
	        } 
	        else 
	        {
		    	throw new RuntimeException("Ibap_BrtInfo with id NOT found, check Ibap_BrtInfo table in the database");
		    }
        }
        finally
        {
        	_brtInfoHandler.commit();
        }
	}

    public String getVersion() {
        String version = null;
        EntityManager em = _brtInfoHandler.getEntityManager();
        Ibap_BrtInfo brtInfo = em.find(Ibap_BrtInfo.class, BRT_INFO_ID);
        if (brtInfo != null) {
			em.refresh(brtInfo);
            version = brtInfo.getVersion();
        }
        return version;
    }

    @Override
	public void setVersion(String pVersion) 
    {
        EntityManager em = _brtInfoHandler.begin();
        try 
        {
        	Ibap_BrtInfo brtInfo = em.find(Ibap_BrtInfo.class, BRT_INFO_ID);
	        if (brtInfo != null) 
	        {
	        	// The stored version is dereferenced directly, so it is expected to be non-null.
	        	// An equal value leaves the row unmodified.
	        	if (!brtInfo.getVersion().equals(pVersion)) 
	        	{
					brtInfo.setVersion(pVersion);
				}
	        } 
	        else 
	        {
		    	throw new RuntimeException("Ibap_BrtInfo with id NOT found, check Ibap_BrtInfo table in the database");
		    }
        }
        finally
        {
        	_brtInfoHandler.commit();
        }        
    }

	public String getCreateVersion() 
	{
		String createVersion = null;
		
		EntityManager em = _brtInfoHandler.getEntityManager();
		
		Ibap_BrtInfo brtInfo = em.find(Ibap_BrtInfo.class, BRT_INFO_ID);
		
		if (brtInfo != null) 
		{
			em.refresh(brtInfo);
			createVersion = brtInfo.getCreateVersion();
		}
		
		return createVersion;
	}

	@Override
	public void setUpdatedToIbapVersion(boolean pUpdated) 
	{
		_updatedToIbapVersion = pUpdated;
	}

	@Override
	public boolean isUpdatedToIbapVersion() 
	{
		return _updatedToIbapVersion;
	}
	
	@Override
	public boolean isIbapBrtInfoCreated()
	{
		EntityManager em = _brtInfoHandler.getEntityManager();
        Ibap_BrtInfo brtInfo = em.find(Ibap_BrtInfo.class, BRT_INFO_ID);

        // Only checks whether the row exists and does not refresh it.
        return (brtInfo != null);
	}
	
	@Override
	public void createIbapBrtInfo() 
	{
		// Uses the running application version as both the current version and the create version.
		createIbapBrtInfo(IbapInfo.getApplicationVersion());
	}
	
	public void createIbapBrtInfo(String pCreateVersion) 
	{
		String ibapVersion = IbapInfo.getApplicationVersion();
		EntityManager em = _brtInfoHandler.begin();
	    try 
	    {
	    	Ibap_BrtInfo brtInfo = em.find(Ibap_BrtInfo.class, BRT_INFO_ID);
	        if (brtInfo == null) 
	        {
        		// The version column always gets the running application version. Only the create
        		// version comes from the argument.
        		brtInfo = new Ibap_BrtInfo(BRT_INFO_ID, ibapVersion, pCreateVersion);
        		em.persist(brtInfo);
	        } 
	    }
        finally
        {
        	_brtInfoHandler.commit();
        }
	    
        // Reached only if the try block and the commit finish without throwing. It is set even
        // when the row already existed and nothing was inserted.
        _updatedToIbapVersion = true;
	}

}
