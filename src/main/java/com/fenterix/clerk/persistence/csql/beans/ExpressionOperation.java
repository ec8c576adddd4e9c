package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.RdfBean;

//*****************************************************************************
/**
r2b Java representation for a (sub)class 'ptb:csql:ExpressionOperation' according to
the OWL specification.
*/
public interface ExpressionOperation
    extends
      RdfBean
    {
}
//*****************************************************************************
// end of ExpressionOperation.java
//*****************************************************************************
