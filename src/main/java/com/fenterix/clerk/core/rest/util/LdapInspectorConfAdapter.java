/*
 * Lets JAXB read and write an LdapInspectorConf as an LdapConfiguration; marshal casts, so it
 * needs the inspector configuration to be an LdapConfiguration, and unmarshal returns its argument
 * unchanged.
 */
package com.fenterix.clerk.core.rest.util;

import com.fenterix.clerk.conf.LdapConfiguration;
import com.fenterix.clerk.jndi.LdapInspectorConf;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class LdapInspectorConfAdapter extends XmlAdapter<LdapConfiguration, LdapInspectorConf>{

    @Override
    public LdapConfiguration marshal(LdapInspectorConf arg0) throws Exception {
        return (LdapConfiguration)arg0;
    }

    @Override
    public LdapInspectorConf unmarshal(LdapConfiguration arg0) throws Exception {
        return arg0;
    }
      
}
