package com.fenterix.clerk.pfe.impl.commands.basic;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

/**
 * Groovy scripts are "bound" with variables. Binding name is pX with X a position (ie an integer starting from 1)
 * corresponding to the i-th argument given to the constructor.
 * <br/>
 * Note: {@link PageflowContext Pageflow context}
 * (through the {@code __PFC} binding) as well as
 * {@link MemMultiIndexModelBuilder a model builder instance} (through the {@code __MB} binding)
 * are exposed.
 *
 */
public class GroovyScript extends AbstractCommand {

    /**
     * Binds the arguments as p1, p2, … in their given order, plus the context, its constant map
     * and a fresh model builder.
     */
    private String _script;
	private Variable[] _args;

	private static final long serialVersionUID = 901818784555990903L;

    public GroovyScript(String pScript, Variable... pArgs) {
        _script = checkNonNull(pScript);
		// A null array is rejected, but null elements are not and would fail on the
		// instanceof-free setMute call only if reached.
		_args = checkNonNull(pArgs);
		for(Variable arg : _args) {	// if casted as functions, their definitions (in {@link #getSpecificCmdDescr}) shall *not* be prompted as variables...
			if(arg instanceof Function) {
				arg.setMute(true);
			}
		}
    }

    @Override
    protected String getSpecificCmdDescr() {
        // Only the first 15 characters are shown, to keep toString short.
        return _script.length() > 15 ? _script.substring(0, 15) : _script;
    }

    @Override
    public boolean execute(PageflowContext pPfContext) throws Exception {
        Binding binding = new Binding();
		for(int i = 0; i < _args.length; i++) {
			// Names are one-based: the first argument is bound as p1.
			binding.setVariable("p" + (i+1), _args[i]);
		}
        binding.setVariable("__PFC", pPfContext);
        binding.setVariable("__CMAP", pPfContext.getConstantMap());
        // A new builder per execution, so scripts never share builder state between runs.
        MemMultiIndexModelBuilder mb = new MemMultiIndexModelBuilder();
        mb.setContainersAsTriples(false);
        binding.setVariable("__MB", mb);
        // The script is parsed again on every execution.
        new GroovyShell(binding).evaluate(_script);

        return true;
    }
}
