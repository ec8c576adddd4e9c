/*
 * Embeddable JPA value holding one char array, mapped as a large object in column RANGE, with a
 * plain getter and setter.
 */
package com.fenterix.clerk.persistence.api.jpa;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Lob;

@Embeddable
public class ClobEntry {

    @Column(name = "RANGE")
    @Lob
    private char[] range;

    public char[] getRange() 
    {
        return range;
    }

    public void setRange(char[] range) 
    {
        this.range = range;
    }

}
