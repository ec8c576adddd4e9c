package com.fenterix.clerk.pfe.api.var.function;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.StandaloneLiteralCollection;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

/**
 * Returns index of a value in a list or returns position of a substring in a string.
 * 
 * <p>
 * Note the following limitation:
 * </p>
 * 
 * <ul>
 * <li>matching element collections depends on efficiency of
 * <tt>Element.equals</tt> method;
 * </ul>
 * 
 */
public class IndexOf extends AbstractFunction {
	private static final long serialVersionUID = -407833246866183609L;
	private boolean _last;
	private Object _from;
	private Object _target, _value;

	public IndexOf() {
		super();
	}

	public IndexOf(Object pTarget, Object pValue, Object pFrom, boolean pLast) {
		_target = checkNonNull(pTarget, "target");
		if (_target instanceof Variable) {
			((Variable) _target).attach(this);
		}

		_from = pFrom;
		if (_from instanceof Variable) {
			((Variable) _from).attach(this);
		}

		_value = pValue;
		if (_value instanceof Variable) {
			((Variable) _value).attach(this);
		}

		_last = pLast;
	}

	/**
	 * Returns the target of the search.
	 * 
	 * @return target
	 */
	public Object getTarget() {
		return _target;
	}

	/**
	 * Sets target of the search.
	 * 
	 * @param pTarget
	 *            target argument; may be a variable or a java object
	 */
	public void setTarget(Object pTarget) {
		_target = pTarget;
	}

	public void setAlwaysReevaluate(boolean pAlways) {
		super.setAlwaysReevaluate(pAlways);
		// Boolean.valueOf(_last) is not a Variable and is skipped by the helper.
		setAlwaysReevaluate(pAlways, _target, _value, _from, Boolean.valueOf(_last));
	}

	public IndexOf(Object pTarget, Object pValue, boolean pLast) {
		this(pTarget, pValue, null, pLast);
	}

      public void detach() {
         super.detach();
         if (_target instanceof Variable) {
            ((Variable) _target).detach(this);
         }

         if (_value instanceof Variable) {
            ((Variable) _value).detach(this);
         }
      }

	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(_target);
		out.writeObject(_value);
		out.writeBoolean(_last);
		out.writeObject(_from);
	}

	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		_target = in.readObject();
		_value = in.readObject();
		_last = in.readBoolean();
		_from = in.readObject();
	}

	protected void _reevaluate() {
		Object target = toArg(_target, true);

		if (target instanceof List) {
			// index of an object
			boolean slc = (_target instanceof StandaloneLiteralCollection);

			// For a standalone literal collection the value is kept as a literal so it can be
			// compared with the list's literal entries.
			Object element = toArg(_value, !slc);

			if (slc && !(element instanceof Literal)) {
				// -> convert element to literal
				element = DatatypeMappings.getInstance().toTypedLiteral(
						element,
						((StandaloneLiteralCollection) _target).getDatatype());
			}

         List list = (List)target;
			// Returns -1 when the element is absent; matching uses equals.
			updateValue(_last ? list.lastIndexOf(element) : list.indexOf(element));
		}
		else if (target instanceof String) {
			// index of a substring

			String starget = (String) target;

			Object value = toArg(_value, true);
			String str = (value == null ? null : String.valueOf(value));

			Number aux = toNumber(_from);
			// No start position means the whole string: the end when searching backwards, 0
			// otherwise. Example: searching "ab" in "abab" backwards from length 4 gives 2.
			int from = (aux == null ? (_last ? starget.length() : 0) : aux
					.intValue());

			// With a null search value the previous result is kept unchanged.
			if (str != null) {
				updateValue(_last ? starget.lastIndexOf(str, from) : starget.indexOf(str, from));
			}
		}
	}
}
