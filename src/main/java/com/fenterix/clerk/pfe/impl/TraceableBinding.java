/*
 * A Groovy binding that, while recording is on, remembers the name of every variable set through
 * setVariable. Names go into a set, so repeats count once. clearHistory empties it but leaves
 * recording unchanged, and getRecordedEntries returns the live set.
 */
package com.fenterix.clerk.pfe.impl;

import groovy.lang.Binding;

import java.util.HashSet;
import java.util.Set;

public class TraceableBinding extends Binding implements Traceable {
  private Set<String> _recordedEntries = new HashSet<String>();
  protected boolean _recording = false;

  public void setVariable(String name, Object value) {
    super.setVariable(name, value);
    if( _recording ) {
      recordEntry(name);
    }
  }

  public Set<String> getRecordedEntries() {
    return _recordedEntries;
  }


  public boolean isRecording() {
    return _recording;
  }

  public void setRecording(boolean pRecording) {
    _recording = pRecording;
  }

  public void clearHistory() {
    _recordedEntries.clear();
  }

  protected void recordEntry(String name) {
    _recordedEntries.add(name);
  }
}
