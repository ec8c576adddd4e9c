/*
 * Updates one LDAP entry with the mapped attribute map, where the entry's name is computed by
 * running the filter mapping as a script. The configuration id is resolved against the active
 * project's LDAP settings, and the optional search parameters are bound as script variables. The
 * filter is wrapped in a function named exec and invoked, and its string result names the entry.
 * Only then is an inspector borrowed for the configuration's connection to apply the update. Every
 * failure is rethrown wrapped in a PfException.
 */
package com.fenterix.clerk.pfe.impl.commands.ldap;

import com.fenterix.clerk.commons.Util;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.LdapConf;
import com.fenterix.clerk.jndi.LdapInspector;
import com.fenterix.clerk.jndi.LdapInspectorConf;
import com.fenterix.clerk.jndi.LdapInspectorFactory;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.PfException;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;
import com.fenterix.sw.elements.Element;

import java.util.Map;

import javax.naming.ldap.Rdn;
import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.SimpleBindings;

public class LdapObjectUpdate extends AbstractCommand{
	public static final String LDAP_CONFIG_ID = "ldapconfig";
	public static final String SEARCH_FILTER = "searchfilter";
	public static final String SEARCH_PARAMETERS = "searchparameters";
	public static final String ATTRIBUTE_MAP = "attributemap";
		
	@Override
	public boolean execute(PageflowContext pPfContext) throws Exception {
		LdapInspectorFactory lif = null;
		LdapInspector inspector = null;
		try{
			String ldapAccountId = getStringMapping(LDAP_CONFIG_ID,true);
			// Search parameters are optional, and a null array simply binds no script variables.
			Variable[] args = (Variable[])getMapping(SEARCH_PARAMETERS,false);
			String filter = getStringMapping(SEARCH_FILTER,true);
			Map<String,String> attrs = (Map)getMapping(ATTRIBUTE_MAP,true);
					
			Configuration configuration = pPfContext.getPico().getComponent(Configuration.class);
			LdapConf ldapConf = configuration.getWebContext().getActiveProject().getLdapConf();
			LdapInspectorConf ldapInspectorConf = ldapConf.get(ldapAccountId);

			// An unknown configuration id fails here, before any script runs or connection is
			// borrowed.
			if(ldapInspectorConf == null) {
				throw new PfException("Ldap search base not found: " + ldapAccountId );
			}
			
			
			// The factory comes from the container held by Util, not from the page flow context's
			// container that supplied the configuration.
			lif = com.fenterix.clerk.commons.Util.getPico().getComponent(LdapInspectorFactory.class);
			ScriptEngineManager mgr = new ScriptEngineManager();
			ScriptEngine eng = mgr.getEngineByName("JavaScript");
	        new SimpleBindings();
	        if(args != null){
		        for(Variable arg : args){
			        // Each search parameter is exposed to the script under its variable name,
			        // holding the literal value of its element, escaped as a DN attribute value since
			        // the script's result names the entry.
			        Object value = ((Element)arg.getValue()).asLiteral().getValue();
			        if(value instanceof String){
			        	value = Rdn.escapeValue(value);
			        }
			        eng.put(arg.getName(),value);
		        }
	        }
		    Invocable engine = (Invocable) eng;
		      
		    // The test is a plain substring check. Text such as "uid=" + name becomes function
		    // exec(){var res ="uid=" + name;return res;}, while text that contains a return
		    // statement becomes the whole function body.
		    if(filter.contains("return ")){
		    	filter = "function exec(){"+filter+"}";
		    } else{
			    filter = "function exec(){var res ="+filter+";return res;}";
		    }
	        eng.eval(filter);
			String f = engine.invokeFunction("exec").toString();
						      
			// The inspector is borrowed only after the script has produced a name, so script
			// errors never hold a connection.
			inspector = lif.borrowInspector(ldapInspectorConf.getConnection());
			
			inspector.updateLdapObject(attrs, f);
		}catch(Exception e){
			// The PfException thrown for a missing configuration is caught here as well and
			// wrapped a second time.
			throw new PfException("LdapObjectUpdate: ",e);
		}finally{
			// Runs after both success and failure.
			if(lif != null){
				lif.returnInspector(inspector);
			}			
		}
		return true;
	}
}
