/*
 * Copies all entries of the source map variable into the target. Unlike Put and Remove, nothing is
 * unwrapped; the source variable itself is passed to putAll.
 */
package com.fenterix.clerk.pfe.impl.commands.map;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.var.MapVar;

public class PutAll extends AbstractMapCommand {
	public static final String SOURCE = "source";
	private static final long serialVersionUID = 6915851451134423833L;
	
	@Override
	public boolean execute(PageflowContext pPfContext) throws Exception {
		MapVar source = (MapVar)getMapping(SOURCE,true);
		MapVar target = (MapVar)getMapping(TARGET_MAP,true);
		target.putAll(source);
		return true;
	}

}
