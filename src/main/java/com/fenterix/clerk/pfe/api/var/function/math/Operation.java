/*
 * Base for two-operand arithmetic functions whose result is a typed literal. On re-evaluation,
 * both operands are turned into Numbers. The fixed result type then picks one of the abstract
 * per-type methods that subclasses implement, and the returned number is wrapped as a literal of
 * that datatype. Operands may be constants or Variables. Variable operands are attached in the
 * constructor, detached in detach, and reported by getParams, and all three fields pass through
 * serialization in a fixed order.
 */
package com.fenterix.clerk.pfe.api.var.function.math;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.function.AbstractFunction;
import com.fenterix.sw.dt.DT;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public abstract class Operation extends AbstractFunction<Literal> {
	/**
	 * Shared by every Operation and subclass; it is used to build the result literal.
	 */
	protected static DatatypeMappings DTM = DatatypeMappings.getInstance();
	
	private static final long serialVersionUID = 3422720756216460438L;
	protected Object _amount;
	protected Object _target;
	/**
	 * Decides both which per-type method runs and the datatype of the literal produced.
	 */
	protected DT _resultType;
	
	protected Operation() { super(); }
	
	@Override
	public void setAlwaysReevaluate(boolean pAlways) {
		super.setAlwaysReevaluate(pAlways);
		this.setAlwaysReevaluate(pAlways, _amount, _target);
	}
	
	/**
	 * All three arguments must be non-null. Only Variable operands are attached, because constant
	 * operands never change.
	 */
	protected Operation(Object pTarget, Object pAmount, DT pResultType) {
		_target = checkNonNull(pTarget);
		_amount = checkNonNull(pAmount);
		_resultType = checkNonNull(pResultType);

		if(_target instanceof Variable)
			((Variable)_target).attach(this);
		if(_amount instanceof Variable)
			((Variable)_amount).attach(this);
	}

	public Object getAmount() { return _amount; }
	/**
	 * Setters only store the operand; they do not attach or detach anything.
	 */
	public void setAmount(Object pAmount) { _amount = pAmount; }

	public Object getTarget() { return _target; }
	public void setTarget(Object pTarget) {
		_target = pTarget;
	}

	@Override
	protected void _reevaluate() {
		// Stays null if either operand does not convert, or if the result type has no case below;
		// the value then becomes null.
		Number result = null;
		final Number n = this.toNumber(_target);
		if(n != null) {
			final Number amount = this.toNumber(_amount);
			if(amount != null) {
				// The result type, not the operand types, picks the arithmetic: under XSD_INT with
				// Addition, operands 7.9 and 2 give intValue 7 + 2 = 9.
				switch(_resultType) {
				case XSD_SHORT: result = this.onShort(n, amount); break;
				case XSD_DECIMAL: {
					// Direct casts require toNumber to have produced a BigDecimal; any other
					// Number type throws ClassCastException here.
					final BigDecimal bd1 = (BigDecimal)n;
					final BigDecimal bd2 = (BigDecimal)amount;
					result = onBigDecimal(bd1, bd2);
					break;
				}
				case XSD_DOUBLE: result = onDouble(n, amount); break;
				case XSD_FLOAT: result = onFloat(n, amount); break;
				case XSD_INT: result = this.onInteger(n, amount); break;
				case XSD_INTEGER: {
					// Likewise, both numbers must already be BigInteger instances.
					final BigInteger bi1 = (BigInteger)n;
					final BigInteger bi2 = (BigInteger)amount;
					result = onBigInteger(bi1, bi2);
					break;
				}
				case XSD_LONG: result = this.onLong(n, amount); break;
				default: break;
				}
			}
		}

		// The literal's datatype comes from the result type, whatever Number subclass the method
		// returned.
		this.updateValue(result == null ? null : DTM.toTypedLiteral(result, _resultType.getDatatype()));
	}
	
	protected abstract double onDouble(Number n, Number amount);
	protected abstract BigDecimal onBigDecimal(BigDecimal bd1, BigDecimal bd2);
	protected abstract float onFloat(Number n, Number amount);
	protected abstract long onLong(Number n, Number amount);
	protected abstract int onInteger(Number n, Number amount);
	protected abstract BigInteger onBigInteger(BigInteger bi1, BigInteger bi2);
	protected abstract short onShort(Number n, Number amount);

	@Override
	public void detach() {
		super.detach();
		
		// Mirrors the constructor, undoing the attach made for each Variable operand.
		if(_target instanceof Variable)
			((Variable)_target).detach(this);
		if(_amount instanceof Variable)
			((Variable)_amount).detach(this);
	}
	
	@Override
	public void writeExternal(ObjectOutput pOut) throws IOException {
		super.writeExternal(pOut);
		// Order is target, amount, result type, and readExternal must read them in the same order.
		pOut.writeObject(_target);
		pOut.writeObject(_amount);
		pOut.writeObject(_resultType);
	}

	@Override
	public void readExternal(ObjectInput pIn) throws IOException, ClassNotFoundException {
		super.readExternal(pIn);
		_target = pIn.readObject();
		_amount = pIn.readObject();
		_resultType = (DT) pIn.readObject();
	}

	public Variable[] getParams() {
		// Holds only the operands that are Variables, so the array has zero to two entries.
		List<Variable> deps = new ArrayList<Variable>(2);
		if(_target instanceof Variable)
			deps.add((Variable)_target);
		if(_amount instanceof Variable)
			deps.add((Variable)_amount);
		return deps.toArray(new Variable[deps.size()]);
	}
}
