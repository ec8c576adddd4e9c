/*
 * Writes the "binaryData" variable's content into a blob property of the owner resource, on the
 * IBAP data source, for the current user. The source may be a ZK Media, which must be binary, or a
 * String, which is opened as a URL stream. Any other value, including null, raises
 * PfExecException.
 */
package com.fenterix.clerk.pfe.impl.commands.persistence;

import com.fenterix.clerk.aa.Utils;
import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.PfExecException;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.sw.elements.URIRef;

import java.io.InputStream;
import java.net.URL;

import org.zkoss.util.media.Media;

public class SetBlob
  extends BlobCommand
{
  public SetBlob(URIRef pBlobProperty)
  {
    super(pBlobProperty);
  }
  
  public boolean execute(PageflowContext pPfContext)
    throws Exception
  {
    CorePersistenceManager cpm = pPfContext.getPersistenceManager().getCoreManager();
    Variable source = (Variable)getMapping("binaryData", true);
    
    InputStream is = null;
    Object aux = source.toJava();
    // Non-binary media are rejected with "Not a blob". A String that is not a valid URL makes the
    // URL constructor throw MalformedURLException.
    if ((aux instanceof Media))
    {
      Media media = (Media)aux;
      if (!media.isBinary()) {
        throw new PfExecException("Not a blob: " + media);
      }
      is = media.getStreamData();
    }
    else if ((aux instanceof String))
    {
      is = new URL((String)aux).openStream();
    }
    else
    {
      // A null value also ends here, giving "Cannot handle null as a blob".
      throw new PfExecException("Cannot handle " + aux + " as a blob");
    }
    // getOwner runs only after the source stream is open, so an owner error surfaces at this
    // point.
    cpm.setBlob(getBlobProperty(), getOwner(), is, Utils.fetchUserCtx(), NativeDataSourceType.IBAP);
    
    return true;
  }
}
