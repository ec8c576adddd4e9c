package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.RdfBean;

//*****************************************************************************
/**
r2b Java representation for a (sub)class 'ptb:csql:GroupByElement' according to
the OWL specification.
*/
public interface GroupByElement
    extends
      RdfBean
    {
}
//*****************************************************************************
// end of GroupByElement.java
//*****************************************************************************
