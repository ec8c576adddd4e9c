package com.fenterix.clerk.persistence.api.core;

/**
 * The property of a {@link com.fenterix.clerk.persistence.map.MapSpace} can have several types related to the relation they describe.
 */
public enum RelationType {

    None, // non-relation property
    /**
     * The foreign key also carries a unique constraint.
     */
    OneToOne, // foreigner key with unique constraint
    OneToMany, // foreigner key
    /**
     * Stored in a join table with foreign keys to both sides.
     */
    ManyToMany, // table with FKs to multiside-linked tables
    ManyToOne;  // foreigner key

}
