package com.fenterix.clerk.scomp;

/**
 * Un compilador permite que se le registren objetos listeners, instancias de esta
 * interfaz, para obtener notificaciones sobre ciertos eventos relevantes de la 
 * compilación.
 *  
 */
public interface CompListener extends Listener<CompEvent> {

	/**
	 * Este método es llamado por el compilador cuando se produce
	 * en él un evento de compilación. Toda la información que el listener necesita para
	 * reaccionar ante el suceso es transportada a través del CompEvent y su
	 * Context.
	 * 
	 * @param pContext
	 * 	Evento de compilación producido.
	 * @return
	 * 	Variable booleana que indica al compilador si debe continuar con la compilación.
	 */
	public boolean onEvent(CompEvent pContext);
	
}
