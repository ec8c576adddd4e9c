/*
 * Transforms one Pim within a Context into Models, each tagged with a Scope. It also declares its
 * supported PIM types and whether a failure aborts.
 */
package com.fenterix.clerk.scomp;

import java.util.Collection;
import java.util.Map;

public interface Transformer {
	
	public String getID();
	
	public Map<Model, Scope> execute(final Pim pim, Context context) throws Exception;
	
	public Collection<String> getSupportedTypes();
	
	public boolean supports(String type);

	public boolean abortUponFailure();

}
