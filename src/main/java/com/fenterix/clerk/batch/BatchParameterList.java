/*
 * Holds a list of batch parameter mappings that starts empty; the getter returns the live list and
 * the setter swaps the reference.
 */
package com.fenterix.clerk.batch;

import com.fenterix.clerk.batch.mapping.BatchParameterMapping;

import java.util.ArrayList;
import java.util.List;

public class BatchParameterList {

  private List<BatchParameterMapping> _params;

  public BatchParameterList() {
    _params = new ArrayList<BatchParameterMapping>();
  }

  public List<BatchParameterMapping> getParams() {
    return _params;
  }

  public void setParams(List<BatchParameterMapping> params) {
    _params = params;
  }
}
