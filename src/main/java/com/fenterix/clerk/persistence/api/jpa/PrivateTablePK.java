/*
 * Embeddable composite key pairing an integer key with an organization code stored in
 * INTERNAL_ORG, at most five characters long. equals and hashCode both use the two fields, so
 * equal keys hash alike.
 */
package com.fenterix.clerk.persistence.api.jpa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class PrivateTablePK implements Serializable
{
  int internal_pk;
  
  @Column(name="INTERNAL_ORG", length=5)
  String internal_org;

  public PrivateTablePK() {
  }

  public PrivateTablePK(int internal_pk, String internal_org) 
  {
    this.internal_pk  = internal_pk;
    this.internal_org = internal_org;
  }
  
  /**
   * A null organization counts as 0; for example, a null organization with key 7 gives 31 * (31 *
   * 1 + 0) + 7 = 968.
   */
  public int hashCode() 
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((internal_org == null) ? 0 : internal_org.hashCode());
    result = prime * result + internal_pk;
    return result;
  } 
  
  /**
   * Requires exactly the same class, so an instance of a subclass is never equal; two null
   * organizations match.
   */
  public boolean equals(Object obj) 
  {
    if (this == obj)
        return true;
    if (obj == null)
        return false;
    if (getClass() != obj.getClass())
        return false;
    PrivateTablePK other = (PrivateTablePK) obj;
    if (internal_org == null) 
    {
        if (other.internal_org != null)
            return false;
    } 
    else if (!internal_org.equals(other.internal_org))
        return false;
    if (internal_pk != other.internal_pk)
        return false;
    return true;
  }
}
