/*
 * Base for functions that read from a CSV row cursor bound to one input file by _csvId. Setting a
 * row marks the function dirty and, unless it is muted, asks for reevaluation, so subclasses
 * compute their value from _row in _reevaluate.
 */
package com.fenterix.clerk.batch.api;

import com.fenterix.clerk.pfe.api.var.events.ReevaluationPrompt;
import com.fenterix.clerk.pfe.api.var.function.AbstractFunction;

public abstract class AbstractCsvFunction extends AbstractFunction {
	protected RowItem _row;
	protected String _csvId;
	
	public void setRow(RowItem row) {
		_row = row;
		setDirty(true);
		if (!isMute()) {
			fire(new ReevaluationPrompt(this));
		}
	}
	
	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public boolean isStandalone() {
		return true;
	}
	
	public String getCsvId(){
		return _csvId;
	}
	
}
