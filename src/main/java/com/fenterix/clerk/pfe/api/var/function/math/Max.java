/*
 * Yields the larger of two operands as a typed literal. Each operand is turned into a Number with
 * toNumber, and the two numbers are compared as doubles. When only one operand converts, that one
 * is the result.
 */
package com.fenterix.clerk.pfe.api.var.function.math;

import com.fenterix.clerk.pfe.api.var.function.AbstractFunction;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Max extends AbstractFunction<Literal> {
	private static final long serialVersionUID = 6229010562426284258L;

	/**
	 * Operands may be anything toNumber accepts. The constructor rejects null, but the setters do
	 * not.
	 */
	private Object _1;
	private Object _2;
	
	public Max() {}
	public Max(Object pOne, Object pTwo) {
		_1 = checkNonNull(pOne);
		_2 = checkNonNull(pTwo);
	}

	public Object get1()				{ return _1; }
	public void set1(Object pOne)		{ _1 = pOne; }

	public Object get2()				{ return _2; }
	public void set2(Object pTwo)		{ _2 = pTwo; }

	@Override
	public void setAlwaysReevaluate(boolean pAlways) {
		super.setAlwaysReevaluate(pAlways);
		this.setAlwaysReevaluate(pAlways, _1, _2);
	}

	@Override
	protected void _reevaluate() {
		Number n1 = this.toNumber(_1);
		Number n2 = this.toNumber(_2);

		// When neither operand converts to a number, updateValue is not called, so the previous
		// value stays.
		if(n1 == null) {
			if(n2 != null)
				this.updateValue(DatatypeMappings.getInstance().toTypedLiteral(n2));
		} else if(n2 == null) {
			this.updateValue(DatatypeMappings.getInstance().toTypedLiteral(n1));
		} else {
			// Both operands are compared as doubles, but the literal is built from the original
			// Number, so its type follows the chosen operand.
			double dn1 = n1.doubleValue();
			double dn2 = n2.doubleValue();

			// Ties go to n1: comparing Integer 2 with Double 2.0 yields n1's Integer literal.
			if(Math.max(dn1, dn2) == dn1) //provide same n1 which is equal
				this.updateValue(DatatypeMappings.getInstance().toTypedLiteral(n1));
			else //n1 is less, so use n2
				this.updateValue(DatatypeMappings.getInstance().toTypedLiteral(n2));
		}
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		// Operands are written after the inherited state, and readExternal reads them back in the
		// same order.
		out.writeObject(_1);
		out.writeObject(_2);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		_1 = in.readObject();
		_2 = in.readObject();
	}
}
