package com.fenterix.clerk.batch;

import java.util.ArrayList;
import java.util.List;

public class BatchParameterList {

  /**
   * Starts empty; setParams replaces the list reference rather than copying it.
   */
  private List<BatchParameter> _params;

  public BatchParameterList() {
    _params = new ArrayList<BatchParameter>();
  }

  public List<BatchParameter> getParams() {
    return _params;
  }

  public void setParams(List<BatchParameter> params) {
    _params = params;
  }
}
