/*
 * Puts one entry into the target map variable, unwrapping key and value first, so a mapped
 * condition stores a Boolean and a variable stores its value.
 */
package com.fenterix.clerk.pfe.impl.commands.map;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.var.MapVar;

public class Put extends AbstractMapCommand {

	private static final long serialVersionUID = 1555590584791984858L;

	@Override
	public boolean execute(PageflowContext pPfContext) throws Exception {
		MapVar target = (MapVar)getMapping(TARGET_MAP,true);
		Object key = getValue(getMapping(KEY,true));
		Object value = getValue(getMapping(VALUE,true));
		target.put(key, value);
		return true;
	}
}
