/*
 * Removes one key from the target map variable, unwrapping the key first so a variable key removes
 * by its current value.
 */
package com.fenterix.clerk.pfe.impl.commands.map;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.var.MapVar;

public class Remove extends AbstractMapCommand {
	
	private static final long serialVersionUID = -4803932775720523251L;

	@Override
	public boolean execute(PageflowContext pPfContext) throws Exception {
		MapVar target = (MapVar)getMapping(TARGET_MAP,true);
		Object key = getValue(getMapping(KEY,true));
		target.remove(key);
		return true;
	}

}
