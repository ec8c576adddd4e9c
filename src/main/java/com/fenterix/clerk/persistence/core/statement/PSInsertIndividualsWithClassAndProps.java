/*
 * Inserts an individual with its property values, using only the public statement built from the
 * insert-individual template. Values arrive in order. The first is bound as the subject at
 * parameter 1 on both statements. Each following value is matched to the property list by position
 * and bound on the public statement after the subject.
 */
package com.fenterix.clerk.persistence.core.statement;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.core.relational.ValueUtils;
import com.fenterix.clerk.persistence.core.transaction.NativeTransactionImpl;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.persistence.map.impl.DatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.Property;

import java.util.List;

import org.apache.velocity.VelocityContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PSInsertIndividualsWithClassAndProps extends
		AbstractNativeStatementWithClassAndProps {

	private final static Logger LOG = LoggerFactory
			.getLogger(PSInsertIndividualsWithClassAndProps.class);

	private static final String TEMPLATE_INSERT = "insert-individual";

	/**
	 * ps que insertas multiples individuos a la vez
	 * @param mapClass
	 * @param props
	 * @throws Exception en cualquier error
	 */
	protected PSInsertIndividualsWithClassAndProps(com.fenterix.clerk.persistence.map.impl.Class mapClass,
			List<? extends Property> props, NativeTransactionImpl pct)
			throws Exception {
		super(mapClass, props, pct);
	}

	@Override
	protected void setOrganization(String value) throws Exception {
		ValueUtils.setValue(psPrivate, value, ColumnTypeEnum.STRING,
				2, pct.getConfiguration());
	};

	@Override
	public void setValue(Object value) throws PersistenceException {
		if (actualAbout == null) {
			// me expera el sujeto
			setAbout(value, 1, 1);
		} else {
			// After the subject, currentPosition - 1 indexes the property list. With a counter of
			// 1 the first property is used, and the public counter, raised to 1, binds it at
			// parameter 2.
			Property prop = mapProps.get(currentPosition - 1);
			actualProperty = prop.getRuntimeUriRef();
			currentPositionPublic++;
			setValue(value,
					prop.getColumn().getColumnType(),
					currentPositionPublic + 1, psPublic);
		}
		currentPosition++;
	}

	@Override
	public void setValue(Object value, int length) throws PersistenceException {
		// Because of short-circuit evaluation, the property lookup runs only once a subject
		// exists. Values for non-datatype properties ignore the length and go to the plain
		// overload, which increments currentPosition itself.
		if (actualAbout == null
				|| !(mapProps.get(currentPosition - 1) instanceof DatatypeProperty)) {
			setValue(value);
		} else {
			Property prop = mapProps.get(currentPosition - 1);
			actualProperty = prop.getRuntimeUriRef();
			currentPositionPublic++;
			setValue(value,
					length,
					prop.getColumn().getColumnType(),
					currentPositionPublic + 1, psPublic);
			currentPosition++;
		}
	}

	protected String getTemplateName() {
		return TEMPLATE_INSERT;
	}

	public boolean createPrivate() {
		return false;
	}

	public boolean createPublic() {
		return true;
	}
	
	protected void extraContext(VelocityContext velocityContext) {
		
	}

}
