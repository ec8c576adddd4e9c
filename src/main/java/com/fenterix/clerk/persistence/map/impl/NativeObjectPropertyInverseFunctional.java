package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

/**
 * Une as propriedades: ObjectProperty, NativeProperty, InverseFunctionalProperty.
 *
 * Não deve ter Atributos e/ou Métodos definidos.
 *
 */
public interface NativeObjectPropertyInverseFunctional extends ObjectProperty, NativeProperty, InverseFunctionalProperty, RdfBean {
    
}
