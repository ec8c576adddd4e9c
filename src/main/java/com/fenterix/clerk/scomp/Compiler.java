/*
 * Compiles PIMs in a shared Context with Transformers registered per PIM type, notifying CompEvent
 * listeners.
 */
package com.fenterix.clerk.scomp;

import java.util.List;

public interface Compiler extends EventNotifier<CompEvent> {

	void compile(List<Pim> pims, Context context);
	
	void registerTransformer(Transformer transformer);
	
	List<Transformer> getTransformers(String typeOfpim);
	
}
