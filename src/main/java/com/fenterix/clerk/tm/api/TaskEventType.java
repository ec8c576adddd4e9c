package com.fenterix.clerk.tm.api;

/**
 * Events recorded in a task's history; NEW marks its creation date.
 */
public enum TaskEventType {
  
    /** Se creó el Task. */
    NEW,
    
    /** Se activó el Task. */
    ACTIVATE,
    
    /** Se asignó el Task. */
    ASSIGN,
    
    /** Se aceptó la asignación. */
    ACCEPT,
    
    /** Se actualizaron los datos del Task. */
    EDIT,
    
    /** Se comenzó a ejecutar un Task. */
    START,   
    
    /** Se completó el Task. */
    COMPLETE,
    
    /** Se canceló el Task. */
    CANCEL,    
    
    /** Se rechazó el Task. */
    REFUSE,    
    
    /** Se relanzó el Task. */
    RESET,    
    
    /** Se borró el Task. */
    DELETE,    
    
    /** Ocurrió un error en el Task. */
    ERROR;
    
}
