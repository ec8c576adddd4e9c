/*
 * Carries one notification from PsmManagerImpl: the project, an optional data object and the event
 * type. Through it, listeners can steer the deployment currently running in that manager. suspend
 * and resume pass straight to the running deployment. veto is forwarded only when the event type
 * is vetoable; otherwise it is logged and ignored.
 */
package com.fenterix.clerk.psm;

import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.psm.api.PsmManager;
import com.fenterix.clerk.psm.api.PsmManagerEvent;
import com.fenterix.clerk.psm.api.PsmManagerEventType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PsmManagerEventImpl implements PsmManagerEvent
{
/*   |------------------------------------------------------------------------------------------|
     |                                                                                          |
     |  Attributes                                                                              |
     |                                                                                          |
     |------------------------------------------------------------------------------------------|
*/

   /**
    * Logger for this class
    */
   private static final Logger LOG = LoggerFactory.getLogger(PsmManagerEventImpl.class);

   /**
    * Associated project
    */
   private Project _project;

   /**
    * Event data, if any (depends on event type or subtype)
    */
   private Object _data;

   /**
    * Broadcasting manager
    */
   private PsmManagerImpl _psmm;

   /**
    * Event type
    */
   private PsmManagerEventType _type;

/*   |------------------------------------------------------------------------------------------|
     |                                                                                          |
     |  Constructors                                                                            |
     |                                                                                          |
     |------------------------------------------------------------------------------------------|
*/
   /**
    * Constructor
    * @param pPsmManager  Associated manager
    * @param pProject     Associated project
    * @param pData        Associated data, if any
    * @param pType        {@link PsmManagerEventType Event type}
    */
   PsmManagerEventImpl(PsmManagerImpl pPsmManager, Project pProject, Object pData, PsmManagerEventType pType)
   {
      // Manager, project and type are required and fail with IllegalArgumentException when null,
      // while data may be null. The constructor is package-private, so events are created only
      // from within this package.
      _psmm = checkNonNull(pPsmManager);
      _project = checkNonNull(pProject);
      _data = pData;
      _type = checkNonNull(pType);
   }

/*   |------------------------------------------------------------------------------------------|
     |                                                                                          |
     |  Public methods                                                                          |
     |                                                                                          |
     |------------------------------------------------------------------------------------------|
*/
   /**
    * {@inheritDoc}
    */
   public Project getProject() {
      return _project;
   }

   /**
    * {@inheritDoc}
    */
   public Object getData() {
      return _data;
   }

   public PsmManager getManager()
   {
      return _psmm;
   }

   /**
    * {@inheritDoc}
    */
   public PsmManagerEventType getType()
   {
      return _type;
   }

   /**
    * {@inheritDoc}
    */
   public void suspend()
   {
      // Acts on whatever deployment the manager reports as running at call time, not on one
      // captured when the event was made.
      _psmm.getRunningDeployment().suspend();
   }

   /**
    * {@inheritDoc}
    */
   public boolean isVetoable()
   {
      return _type.isVetoable();
   }

   /**
    * {@inheritDoc}
    */
   public void veto(Object pVetoInfo)
   {
      // When allowed, the running deployment is cast to PsmManagerImpl.DeploymentImpl and given
      // this event together with the veto info.
      if(_type.isVetoable())
      {
         ((PsmManagerImpl.DeploymentImpl)_psmm.getRunningDeployment()).veto(this, pVetoInfo);
      }
      else
      {
         // A veto on a non-vetoable type has no effect beyond this warning.
         LOG.warn("Atttempt to veto event {} with veto info {} will be ignored", this, pVetoInfo);
      }
   }

   /**
    * {@inheritDoc}
    */
   public void resume()
   {
      _psmm.getRunningDeployment().resume();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toString()
   {
      // Includes the manager's own string form, so printing an event also prints its manager.
      return "PsmManagerEventImpl{" +
             "_data=" + _data +
             ", _project=" + _project +
             ", _psmm=" + _psmm +
             ", _type=" + _type +
             '}';
   }


   /**
    * Returns the checked value so the constructor can assign it inline.
    */
   protected static<T> T checkNonNull(T t)
   {
      if (t == null)
      {
          throw new IllegalArgumentException("Null not allowed");
      }
      return t;
   }
}
