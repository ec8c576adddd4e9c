/*
 * Embeddable JPA value holding one byte array, mapped as a large object in column RANGE, with a
 * plain getter and setter.
 */
package com.fenterix.clerk.persistence.api.jpa;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Lob;

@Embeddable
public class BlobEntry {

    @Column(name = "RANGE")
    @Lob
    private byte[] range;

    public byte[] getRange() 
    {
        return range;
    }

    public void setRange(byte[] range) 
    {
        this.range = range;
    }

}
