/*
 * Standalone function whose value is found by following a relative path from a reference's value
 * within a container's value. It attaches to both the container and the reference. A change of the
 * container fires a ReevaluationPrompt. Every other event, including those from the reference,
 * goes to the inherited notify. toJava turns a Literal value into a Java object.
 */
package com.fenterix.clerk.pfe.api.var.function;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.LiteralUtils;
import com.fenterix.clerk.pfe.api.var.StandaloneReference;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.clerk.pfe.api.var.events.ReevaluationPrompt;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

/**
 * A standalone function with value corresponding to the provided container
 * selected by an optional relative path.
 * 
 */
public class Cursor extends AbstractFunction implements VarListener {
   private static final long serialVersionUID = -6918203029440860846L;

   private StandaloneReference _ref;
   private Container _ctn;
   private RelativePath _rpath;

	public Cursor() {
		super();
	}

	public Cursor(StandaloneReference pRef, Container pCtn, RelativePath pRpath) {
	   _ref = checkNonNull(pRef);
		_ctn = checkNonNull(pCtn);
	   _rpath = checkNonNull(pRpath);

      _ctn.attach(this);
      _ref.attach(this);
	}

	public Cursor(StandaloneReference pRef, Container pCtn, URIRef ... pPath) {
		this(pRef, pCtn, new RelativePath(pPath));
	}

	public Cursor(Container pCtn, URIRef ... pPath) {
      this(pCtn, new RelativePath(pPath));
   }

   public Cursor(Container pCtn, RelativePath pRpath) {
      // Without an explicit reference, a new one is created with a fixed label, so each such
      // cursor has its own reference.
      this(new StandaloneReference("[anon cursor ref]"), pCtn, pRpath);
   }

	public Container getContainer() {
		return _ctn;
	}

	public RelativePath getPath() {
	   return _rpath;
	}

	public StandaloneReference getReference() {
		return _ref;
	}

	public void notify(VarEvent event) {
      // Compares by identity with the container, so only its events trigger the prompt.
      if (event.getSource() == _ctn) {
         // a container change prompts reevaluation
         fire(new ReevaluationPrompt(this));
      }
      else {
         super.notify(event);
      }
	}

   public VarType getType() {
      return VarType.SIMPLE;
   }

   public Object toJava() {
      Object value = getValue();
      // Literal values become Java objects. Other values, such as resources, are returned as they
      // are.
      return (value != null && value instanceof Literal ? LiteralUtils.toJava((Literal)value) : value);
   }

   public Variable[] getParams() {
      // Lists only the container. The reference is attached but is not reported as a parameter.
      return new Variable[]{_ctn};
   }

   protected void _reevaluate() {
      // The reference value is the starting point. The container value takes the place that the
      // model takes in ElementPatternOnPropertyFilter.
      updateValue(_rpath.resolveOne(_ref.getValue(), _ctn.getValue()));
   }

   protected static <T> T checkNonNull(T t) {
      if (t == null) {
         throw new IllegalArgumentException("Null not allowed");
      }

      return t;
   }
}
