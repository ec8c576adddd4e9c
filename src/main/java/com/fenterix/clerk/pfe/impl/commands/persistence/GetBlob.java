/*
 * Reads a blob property of the owner resource through the core persistence manager, from the IBAP
 * data source, for the current user. The resulting stream is wrapped in a ZK AMedia and stored in
 * the "binaryData" variable. It does not use the "__TX" transaction.
 */
package com.fenterix.clerk.pfe.impl.commands.persistence;

import com.fenterix.clerk.aa.Utils;
import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.sw.elements.URIRef;

import java.io.InputStream;

import org.zkoss.util.media.AMedia;

public class GetBlob
  extends BlobCommand
{
  public GetBlob(URIRef pBlobProperty)
  {
    super(pBlobProperty);
  }
  
  public boolean execute(PageflowContext pPfContext)
    throws Exception
  {
    CorePersistenceManager cpm = pPfContext.getPersistenceManager().getCoreManager();
    // getOwner is evaluated before the blob is requested, so an owner error stops the command
    // before any data access.
    InputStream blob = cpm.getBlob(getBlobProperty(), getOwner(), Utils.fetchUserCtx(), NativeDataSourceType.IBAP);
    
    Variable target = (Variable)getMapping("binaryData", true);
    // AMedia is built with null name, format and content type. This command neither reads nor
    // closes the stream.
    target.setValue(new AMedia(null, null, null, blob));
    
    return true;
  }
}
