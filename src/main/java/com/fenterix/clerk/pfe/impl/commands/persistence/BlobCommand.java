/*
 * Shared base for GetBlob and SetBlob, which move binary data between a pageflow variable and a
 * blob property of an owner resource. The property is fixed at construction. The owner is read
 * from the "owner" mapping each time getOwner is called.
 */
package com.fenterix.clerk.pfe.impl.commands.persistence;

import com.fenterix.clerk.pfe.api.PfExecException;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;
import com.fenterix.sw.elements.URIRef;

public abstract class BlobCommand
  extends AbstractCommand
{
  public static final String OWNER = "owner";
  public static final String BINARY_DATA = "binaryData";
  private URIRef _blobProperty;
  
  protected BlobCommand(URIRef pBlobProperty)
  {
    // A null property fails at construction with "Null blob property not allowed".
    this._blobProperty = checkNonNull(pBlobProperty, "blob property");
  }
  
  protected URIRef getBlobProperty()
  {
    return this._blobProperty;
  }
  
  /**
   * Returns its argument unchanged. A null argument throws IllegalArgumentException with the given
   * name in the message.
   */
  protected static <T> T checkNonNull(T t, String pParamName)
  {
    if (t == null) {
      throw new IllegalArgumentException("Null " + pParamName + " not allowed");
    }
    return t;
  }
  
  protected URIRef getOwner()
  {
    // The owner variable's Java value must be a non-null URIRef. A null value and a value of
    // another type each raise PfExecException, with different messages.
    Variable ownerVar = (Variable)getMapping("owner", true);
    Object ownerValue = ownerVar.toJava();
    if (ownerValue == null) {
      throw new PfExecException("Cannot get blob: no owner");
    }
    if (!(ownerValue instanceof URIRef)) {
      throw new PfExecException("Not a blob owner: " + ownerValue);
    }
    return (URIRef)ownerValue;
  }
}
