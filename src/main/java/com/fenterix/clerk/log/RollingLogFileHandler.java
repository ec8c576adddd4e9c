/*
 * Listens for index events and switches the rolling log file. On LOAD the file is renamed after
 * the active project, and on UNLOAD it goes back to the default name part. Both cases reuse the
 * last date pattern and stay disabled when log files are disallowed.
 */
package com.fenterix.clerk.log;

import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.clerk.psm.api.IndexListener;

public class RollingLogFileHandler implements IndexListener {
	private WebContext _wctx;
	
	public RollingLogFileHandler(WebContext pWctx) {
		// A null context is rejected here, not on the first event.
		_wctx = checkNonNull(pWctx, "web context");
	}

	public void onEvent(IndexEvent pEvent) {
		switch (pEvent.getType()) {
			case LOAD:
				// Disabling first leaves no rolling file at all when log files are disallowed.
				LogbackRollingLogFileHelper.disable();
				
				if (!IbapInfo.isLogFileDisallowed()) 
					LogbackRollingLogFileHelper.enable(_wctx.getActiveProject().getName(), LogbackRollingLogFileHelper.getPreviousFormatString());
				
				break;
			case UNLOAD:
				LogbackRollingLogFileHelper.disable();
				
				if (!IbapInfo.isLogFileDisallowed()) 
					LogbackRollingLogFileHelper.enable(LogbackRollingLogFileHelper.getPreviousFormatString());
				
				break;
		}
	}

	protected static <T> T checkNonNull(T t, String pParamName) {
		if (t == null)
			throw new IllegalArgumentException("Null " + pParamName + "not allowed");

		return t;
	}
}
