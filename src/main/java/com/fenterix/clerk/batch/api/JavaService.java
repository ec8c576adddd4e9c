/*
 * Holds a batch job's parameters and a script-built variable map, and keeps CSV cursor functions
 * fed with rows. setParameters and setScriptRunner must come before initVars, which runs the
 * script named by the varScript parameter, copies its result into _variables and seeds the
 * writable standalone variables. During processing, updateCursores pushes current rows into the
 * column functions and updateHasNext looks ahead in each input file. getVariables and getVariable
 * turn the variables into plain Java values, and conditions are resolved only after everything
 * else.
 */
package com.fenterix.clerk.batch.api;

import com.fenterix.clerk.batch.mapping.csv.FileInputMapping;
import com.fenterix.clerk.pfe.api.ConstantMap;
import com.fenterix.clerk.pfe.api.I18N;
import com.fenterix.clerk.pfe.api.ScriptRunner;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.condition.Condition;
import com.fenterix.clerk.pfe.api.var.LiteralUtils;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.sw.elements.Literal;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.file.FlatFileItemReader;

public class JavaService  {

	private static Logger LOG = LoggerFactory.getLogger(JavaService.class);

	/**
	 * Job parameters read by get; initVars needs a varScript entry here that names the script to
	 * run.
	 */
	private Map <String,Object> _parameters;
	
	private Map <String,Object> _variables;
	
	private ScriptRunner _scriptRunner;
	/**
	 * Arguments passed to every script run, built by initGSE when the script runner is set.
	 */
	private Map<String,Object> _args;
	
	private Connection _currentConnection;
	
	public Map<String,Object> getParameters() {
		return _parameters;
	}

	public void setParameters(Map<String,Object> parameters) {
		this._parameters = parameters;
	}

	public void setCurrentConnection(Connection con) {
		this._currentConnection = con;
	}
	public Connection getCurrentConnection() {
		return this._currentConnection;
	}

	/**
	 * Building the script arguments needs the runner's constant map. A failure is logged rather
	 * than thrown, which can leave _args without some of its entries.
	 */
	public void setScriptRunner(ScriptRunner _scriptRunner) {
		this._scriptRunner = _scriptRunner;
		try {
			initGSE();
		} catch (Exception e) {
			LOG.error(e.getMessage(),e);
		}
	}

	/**
	 * Reads a job parameter; setParameters must have been called first.
	 */
	public Object get(String key){
		return this._parameters.get(key);
	}
	

	private void initGSE() throws Exception{
		_args=new HashMap<String, Object>();
	    _args.put("__LOG",LOG);
	    _args.put("__LOCALE",I18N.getLocale());
		ConstantMap cmap = _scriptRunner.getConstantMap();
		_args.put("__CMAP",cmap);
	}

	@SuppressWarnings("unchecked")
	public void initVars(Map<?,?> pValues) {
		String scriptKey = (String)get("varScript");
		try {
			Map<String,Object> variables = (Map<String,Object>)_scriptRunner.run(scriptKey,_args);
			_variables = new HashMap<String,Object>(variables.size()+1);
			for(Map.Entry<String, Object> entry:variables.entrySet()) {
					_variables.put(entry.getKey(), entry.getValue());
			}
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
		updateVariables(pValues);
	}
	
	/**
	 * Seeds each writable standalone Variable. A name present in pValues takes that value even if
	 * it is null; otherwise the variable is set again from its own current Java value through
	 * getVariable. LiteralVar instances take the value through capture and the others through
	 * setValue, while non-Variable entries are left alone. initVars must have run so that
	 * _variables exists.
	 */
	public void updateVariables(Map<?, ?> pValues) {
		for(Map.Entry<String, Object> entry:_variables.entrySet()) {
			Object aux = entry.getValue();
			
			if(!(aux instanceof Variable)) {
				continue;
			} 	else {
				Variable var = (Variable)aux;
				if(!var.isReadOnly() && var.isStandalone()){
					String varName = var.getName();
					Object newValue;
					if(pValues.containsKey(varName)){
						newValue = pValues.get(varName);
					}else {
						newValue = getVariable(varName);
					}
					if(var instanceof LiteralVar) {	
						((LiteralVar)var).capture(newValue);
					} else {				
						var.setValue(newValue);						
					}	
				}
			}
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Set<AbstractCsvFunction> getCursorFunctions(){
		Set<AbstractCsvFunction> cursores = new HashSet<AbstractCsvFunction>();
		
		try{
			for(Map.Entry<String, Object> entry:_variables.entrySet()) {
				Object aux = entry.getValue();

				if (!(aux instanceof Variable)) {
					continue;
				}else {
					Variable var = (Variable)aux;
					if(!var.isReadOnly() && var.isStandalone()){
						if(var instanceof AbstractCsvFunction && !(var instanceof HasNext)){
							cursores.add((AbstractCsvFunction)var);
						}
					}
				}
			}
			return cursores;
		}catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void updateCursores(RowItem row){
		Set<AbstractCsvFunction> cursores = new HashSet<AbstractCsvFunction>();
		
		try{
			for(Map.Entry<String, Object> entry:_variables.entrySet()) {
				Object aux = entry.getValue();

				if (!(aux instanceof Variable)) {
					continue;
				}else {
					Variable var = (Variable)aux;
					if(!var.isReadOnly() && var.isStandalone()){
						if(var instanceof AbstractCsvFunction && !(var instanceof HasNext)){
							cursores.add((AbstractCsvFunction)var);
						}
					}
				}
			}
		}catch(Exception e) {
			throw new RuntimeException(e);
		}
		
		for(AbstractCsvFunction c:cursores){
			c.setRow(row);
		}
		
	}
	
	/**
	 * For each HasNext, finds the input mapping whose id equals its file id, takes a fresh reader
	 * and reads index plus one rows, so HasNext gets the row at zero-based position index. With
	 * index 2 it reads three rows and hands over the third; past the end, FlatFileItemReader
	 * returns null and HasNext turns false. Read errors are only logged, and the reader is closed
	 * in every case.
	 */
	public void updateHasNext( Collection<FileInputMapping> inputs, Map<String, Integer> indexes){
		Set<HasNext> cursores = new HashSet<HasNext>();
		
		try{
			for(Map.Entry<String, Object> entry:_variables.entrySet()) {
				Object aux = entry.getValue();

				if (!(aux instanceof Variable)) {
					continue;
				}else {
					Variable var = (Variable)aux;
					if(!var.isReadOnly() && var.isStandalone()){
						if(var instanceof HasNext){
							cursores.add((HasNext)var);
						}
					}
				}
			}
		}catch(Exception e) {
			throw new RuntimeException(e);
		}
		
		for(HasNext c:cursores){
			FileInputMapping inputMapping = null;
			
			for(FileInputMapping fim:inputs){
				if(fim.getId().equals(c.getCsvId())){
					inputMapping = fim;
					break;
				}
			}
			
			// A HasNext whose file id matches no mapping keeps its previous row.
			if (inputMapping != null) {
				FlatFileItemReader<RowItem> reader = inputMapping.getReaderMapping().toFlatFileItemReader();
				int index = (int)indexes.get(c.getCsvId());
				try {
					RowItem row = null;
					for(int i=0; i<= index; i++){
						row= reader.read();
					}
					
					c.setRow(row);
				} catch (Exception e) {
					LOG.error(e.getMessage(),e);
				} finally {
					reader.close();
				}
			}
		}
		
	}
	
	/**
	 * Routes each column cursor to the current row of its own file id; a cursor whose file has no
	 * row in the map keeps its previous row.
	 */
	public void updateCursores(Map<String, RowItem> currentRows) {
		Set<AbstractCsvFunction> cursores = getCursorFunctions();
		
		RowItem row = null;
		for (AbstractCsvFunction c : cursores) {
			row = currentRows.get(c.getCsvId());
			if(row!=null){
				c.setRow(row);
			}
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Map<String,Object> getVariables() {
		Map<String, Object> bpmnVars = new HashMap<String, Object>();
		if (_variables != null) {
			for(Map.Entry<String, Object> entry:_variables.entrySet()) {
				Object actualValue;
				if(entry.getValue() instanceof Variable){
					Variable value = (Variable)entry.getValue();
					if (value instanceof Condition) {
						continue;
					}
					actualValue = value.toJava();
					if (actualValue instanceof Collection) {
						actualValue = getCollectionValue((Collection) actualValue);
					}
				}else{
					actualValue = entry.getValue();
				}

				bpmnVars.put(entry.getKey(), actualValue);
				LOG.debug("Updating variable {} to {}",entry.getKey(), actualValue);
			}
			// conditions are evaluated once all other variables are in place
			for(Map.Entry<String, Object> entry:_variables.entrySet()) {
				Object actualValue;
				if(entry.getValue() instanceof Variable){
					Variable value = (Variable)entry.getValue();
					if (value instanceof Condition) {
						actualValue = ((Condition) value).isVerified();
						LOG.debug("Actual value {} is condition {}", value, actualValue);
						bpmnVars.put(entry.getKey(), actualValue);
						LOG.debug("Updating variable {} to {}",entry.getKey(), actualValue);
					}
				}
			}
		}
		return bpmnVars;
	}

	/**
	 * Resolves a name to a Java value: a Condition gives isVerified, any other Variable gives
	 * toJava, and a plain entry is returned as stored. A null name, or any other unknown name,
	 * gives null.
	 */
	public Object getVariable(String varName) {
		if(varName == null) {
			return null;
		}
		Object variable = _variables.get(varName);
		// An unknown name "false" gives Boolean.FALSE.
		if (variable == null && varName.equals("false")){
			return Boolean.FALSE;
		}else if(variable instanceof Condition){
			return ((Condition) variable).isVerified();
		} else if(variable instanceof Variable){
			return ((Variable)variable).toJava();
		} else {
			return variable;
		}
	}

	/**
	 * Looks up a DataSource by JNDI name and returns a connection from it that the caller must
	 * close. The naming context is closed in every case, and a lookup failure is logged and
	 * rethrown.
	 */
	public Connection getConnection(String dsJndiKey) throws Exception{
		
	    InitialContext cxt = null;
	    DataSource ds = null;

	    try {
		    cxt = new InitialContext();
		    
	        ds = ( DataSource ) cxt.lookup(dsJndiKey );
			return ds.getConnection();
	    }catch(Exception e) {
	    	LOG.error("error getting Datasource. jndiKey {}",dsJndiKey);
	    	throw e;
	    }finally{
	    	if (cxt != null) {
	    		cxt.close();
	    	}
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public  static Collection getCollectionValue(Collection coll) {
		if (coll != null) {
			Collection aux = null;
			if (coll instanceof List) {
				aux = new ArrayList();
			} else {
				aux = new TreeSet();
			}

			Iterator it = coll.iterator();
			while (it.hasNext()) {
				Object v = it.next();
				if (v instanceof Literal) {
					aux.add(LiteralUtils.toJava((Literal) v));
				} else {
					aux.add(v);
				}
			}

			coll = aux;
		}

		return coll;
	}
}
