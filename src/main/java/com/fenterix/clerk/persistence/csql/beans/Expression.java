package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.RdfBean;

//*****************************************************************************
/**
r2b Java representation for a (sub)class 'ptb:csql:Expression' according to
the OWL specification.
*/
public interface Expression
    extends
      RdfBean
    {
}
//*****************************************************************************
// end of Expression.java
//*****************************************************************************
