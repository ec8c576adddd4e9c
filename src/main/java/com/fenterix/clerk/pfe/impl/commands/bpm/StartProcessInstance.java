package com.fenterix.clerk.pfe.impl.commands.bpm;

import com.fenterix.clerk.bpm.BPMNEngine;
import com.fenterix.clerk.bpm.BPMNEngineManager;
import com.fenterix.clerk.commons.Util;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Does work similar as {@link BPMNEngine#startProcessInstance(String, Map)}
 *
 */
public class StartProcessInstance extends AbstractCommand {

   private String _processDefinitionId;
   private Map<String, Object> _inputMappings;

   /**
    * Default ctor
    * @param pProcessDefinitionId - process definition id.
    */
   public StartProcessInstance(String pProcessDefinitionId) {
      // The process definition id is fixed at construction; checkNonNull rejects a missing id here
      // rather than when the command runs.
      _processDefinitionId = checkNonNull(pProcessDefinitionId);
   }

   /**
    * Sets the mapping for nested process variable: does not check variable name
    * @param pBpmVarName Name of variable that exists in started process definition.
    * @param pValue value
    */
   public void addInputMapping(String pBpmVarName, Object pValue) {
      // The map is created lazily, so a command with no mappings keeps it null and execute passes
      // an empty map instead.
      if (_inputMappings == null) {
         // there won't be many of them, therefore low backing size.
         _inputMappings = new HashMap<String, Object>(3);
      }
      // A repeated name overwrites the earlier value; the last call wins.
      _inputMappings.put(pBpmVarName, pValue);
   }

   /* (non-Javadoc)
    * @see com.fenterix.clerk.pfe.api.Command#execute(PageflowContext)
    */
   @Override
   public boolean execute(PageflowContext pPfContext) throws Exception {
      // variables are converted to plain java values before passing them on.
      Map<String, Object> imappings = Collections.emptyMap();
      if(_inputMappings != null) {
         // A fresh map is built on every execution, so the stored mappings keep their Variable
         // wrappers and are converted again each run with current values.
         imappings = new HashMap<String, Object>(_inputMappings.size());
         for (Map.Entry<String, Object> imapping : _inputMappings.entrySet()) {
            Object value = imapping.getValue();
            if (value instanceof Variable) {
               // Variables go through toJava rather than getValue, so the engine receives plain
               // java values.
               value = ((Variable)value).toJava();
            }
            imappings.put(imapping.getKey(), value);
         }
      }
      // rest is handled by BPM engine.
      getEngine().startProcessInstance(_processDefinitionId, imappings);

      return true;
   }

   private static BPMNEngine getEngine() {
      return Util.getPico().getComponent(BPMNEngineManager.class).getBpmnEngine();
   }

   private static final long serialVersionUID = 7798518664172607428L;

}
