package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

/**
 * Une as propriedades: Native Property, DatatypeProperty, HasTable e
 * NativeMultipleDatatypePropertyVisibilityClassUnion.
 *
 * Não deve ter Atributos e/ou Métodos definidos.
 *
 */
public interface NativeMultipleDatatypeProperty extends HasTable, NativeProperty, DatatypeProperty,
        NativeMultipleDatatypePropertyVisibilityClassUnion, RdfBean {
    
}
