package com.fenterix.clerk.batch.internal;

import com.fenterix.clerk.core.FileColumnMapping;

import java.util.Collection;

/**
 * Holds the file column mappings.
 * 
 */
public class ParameterService {
  /**
   * Null until setMappings is called; the collection is stored as given.
   */
  private Collection<FileColumnMapping> mappings;

  /**
   * Instantiates a new parameter service.
   */
  public ParameterService() {

  }

  /**
   * @return the mappings
   */
  public Collection<FileColumnMapping> getMappings() {
    return mappings;
  }

  /**
   * @param mappings the mappings to set
   */
  public void setMappings(Collection<FileColumnMapping> mappings) {
    this.mappings = mappings;
  }
}
