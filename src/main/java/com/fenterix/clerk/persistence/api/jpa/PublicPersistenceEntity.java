/*
 * Entity subtype that adds no members to PersistenceEntity.
 */
package com.fenterix.clerk.persistence.api.jpa;

public interface PublicPersistenceEntity extends PersistenceEntity
{

}
