/*
 * One step of a pageflow: an ordered list of commands run in turn by run, with _marker pointing at
 * the next command. run loops while the pageflow state is RUNNING and advances the marker only
 * when execute returns true. After the last command the marker resets to 0 and the step ends. If
 * the state leaves RUNNING first, the marker keeps its position, and a later run resumes at that
 * command.
 */
package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.pfe.api.Command;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerk.pfe.api.Step;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StepImpl implements Step {

  private static final Logger LOG = LoggerFactory.getLogger("PAGEFLOW");

  private String _id;
  private int _marker = 0;
  private List<Command> _commands;

  private static final long serialVersionUID = -1424248663438558872L;

  public StepImpl(String pId) {
    _id = pId;
    _commands = new ArrayList<Command>(3);
  }

  public void addCommand(Command pAction) {
    _commands.add(pAction);
  }

  public String getId() {
    return _id;
  }

  public int getMarker() {
    return _marker;
  }

  public List<Command> getCommands() {
    return _commands;
  }

  public void run(PageflowContext pPfContext) throws Exception {
    LOG.debug("--> {}.{}", getPfName(pPfContext), _id);
    while( pPfContext.getPageflowState()==State.RUNNING ) {

      // With 3 commands the marker runs 0, 1, 2; at 3 it exceeds 2, resets to 0 and the loop ends.
      // With no commands, 0 > -1 ends it at once.
      if( _marker>(_commands.size()-1) ) {
        _marker = 0;
        break;
      }
      Command cmd = _commands.get(_marker);
      LOG.debug("{}.{}.{}", getPfName(pPfContext), _id, cmd.getClass().getSimpleName());
      // A false result keeps the marker, so the same command runs again on the next pass while the
      // state is still RUNNING.
      if( cmd.execute(pPfContext) ) {
        _marker++;
      }
    }
    LOG.debug("<-- {}.{}", getPfName(pPfContext), _id);
  }

  private String getPfName(PageflowContext pPfContext) {
    return pPfContext.getPageflow().getDefinition().getName();
  }


  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }


  public String toString() {
		return String.format("S[%s,%s]", _id, _marker);
	}

  @Override
  public boolean equals(Object o) {
    if( this==o ) return true;
    if( o==null || getClass()!=o.getClass() ) return false;

    StepImpl step = (StepImpl)o;

    // Equality and hash use only the id, ignoring the marker and the commands.
    if( !_id.equals(step._id) ) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return _id.hashCode();
  }
}
