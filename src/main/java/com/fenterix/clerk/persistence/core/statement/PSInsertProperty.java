/*
 * Inserts one value of a multi-valued property for an individual, but first runs a select so that
 * a pair already stored is not inserted again. The first value is the subject. The value that
 * arrives at position 1 is bound at parameter 2 of both the insert and the select, and the
 * organization, when present, at parameter 3 of the select. setAbout prepares the select lazily
 * from a Velocity template filled according to the property kind. execute inserts only when that
 * select returns no row.
 */
package com.fenterix.clerk.persistence.core.statement;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.core.relational.ValueUtils;
import com.fenterix.clerk.persistence.core.transaction.NativeTransactionImpl;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.persistence.map.impl.DatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeMultipleDatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeObjectPropertyMN;
import com.fenterix.clerk.persistence.map.impl.NativeProperty;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.velocity.VelocityContext;

/**
 * Inserción de una propiedad (relación) entre dos individuos de la clase.
 * <p>
 * No tiene nada que hacer con la liberación de memoria.
 * <p>
 * Es necesario un paso previo de select para evitar volver a insertar valores.
 * Al revés ocurre con la eliminación.
 * 
 */
public class PSInsertProperty extends AbstractPSInsertOrDeleteProperty {

	private static final String TEMPLATE_INSERT_MULTIPLE_PROPERTY = "insert_multiple_property.vm";

	private static final String TEMPLATE_SELECT = "find-multiple.vm";

	/**
	 * A select against the property table, bound with the same subject, value and organization as
	 * the insert; it is prepared on the first setAbout call.
	 */
	private PreparedStatement psSelect;
	
	protected PSInsertProperty(NativeProperty prop,
			NativeTransactionImpl pct) throws Exception {
		super(prop, pct, false);
	}

	@Override
	protected String getMultiplePropTemplate() {
		return TEMPLATE_INSERT_MULTIPLE_PROPERTY;
	}

	@Override
	public void setValue(Object value) throws PersistenceException {
		actualProperty = prop.getRuntimeUriRef();
		if (actualAbout == null) {
			// me espera el sujeto
			setAbout(value, 1);
		} else if (currentPosition == 1) {
			// The private statement wins when both exist. The select receives the same value, so
			// it looks for exactly the pair about to be inserted.
			PreparedStatement ps = psPrivate != null ? psPrivate : psPublic;
			setValue(value, prop.getColumn().getColumnType(), 2, ps);
			setValue(value, prop.getColumn().getColumnType(), 2, psSelect);
		}
		//si hay el mas de una propiedad, hay que usar las sobrecargadas multivaluadas
		currentPosition++;
	}

	@Override
	public void setValue(Object value, int length) throws PersistenceException {
		// The length is used only for a datatype property value; otherwise the plain overload does
		// the work and also increments currentPosition, so only this branch increments it here.
		if (actualAbout != null && currentPosition == 1
				&& prop instanceof DatatypeProperty) {
			actualProperty = prop.getRuntimeUriRef();
			PreparedStatement ps = psPrivate != null ? psPrivate : psPublic;
			setValue(value, length, ((DatatypeProperty) prop).getColumn().getColumnType(), 2, ps);
			setValue(value, length, ((DatatypeProperty) prop).getColumn().getColumnType(), 2, psSelect);
			currentPosition++;
		} else {
			setValue(value);
		}
	}

	@Override
	public void execute() throws PersistenceException {
		// Without a subject nothing runs at all, neither the select nor the insert.
		if (actualAbout != null) {
			try {
				// The organization is bound only when a private statement exists and the user has
				// one; the overridden setOrganization also binds it on the select.
				if (psPrivate != null
						&& pct.getUserContext().getOrganization() != null) {
					setOrganization(pct.getUserContext().getOrganization());
				}
				ResultSet rs = psSelect.executeQuery();
				// An empty result means the pair is new, so the base insert runs; if a row exists,
				// the call ends without writing.
				if (!rs.next()) {
					super.execute();
				}
			} catch (Exception e) {
				throw new PersistenceException("Error executing statement", e);
			}
		}
	}


	@Override
	protected void setAbout(Object value, int posPublic, int posPrivate)
			throws PersistenceException {
		super.setAbout(value, posPublic, posPrivate);
		try {
			// The select is prepared once; later subjects reuse it and only the subject is
			// rebound.
			if (psSelect == null) {
				VelocityContext velocityContext = new VelocityContext();
				String sql = getSelectSQL(velocityContext);
				if (sql != null) {
					psSelect = connection.prepareStatement(sql);
				}
			}
			ValueUtils.setAbout(psSelect, actualAbout, 1, mapClass, null);
		} catch (Exception e) {
			throw new PersistenceException("error executing statement", e);
		}
	}

	@Override
	protected void setOrganization(String value) throws Exception {
		super.setOrganization(value);
		// It goes at parameter 3 because the select takes the subject at 1 and the value at 2.
		ValueUtils.setValue(psSelect, value, ColumnTypeEnum.STRING, 3, pct.getConfiguration());
	}

	protected String getMultipleDatatypePropertySelectSQL(
			VelocityContext velocityContext) throws Exception {

		NativeMultipleDatatypeProperty mnProp = (NativeMultipleDatatypeProperty) this.prop;

		velocityContext.put("tableName", mnProp.getTable().getOneName());

		// Datatype values use fixed DOMAIN and RANGE columns, while the object-property variant
		// reads its column names from the mapping.
		velocityContext.put("colDomain", "DOMAIN");
		velocityContext.put("colRange", "RANGE");
		
		// PRIVATE sets multi, with INTERNAL_ORG as the organization field; PUBLIC and any other
		// visibility set multi to false.
		switch(prop.getVisibility()) {
			case PRIVATE:
				velocityContext.put("multi", true);
				velocityContext.put("multiField", "INTERNAL_ORG");
				break;
			case PUBLIC:
			default:
				velocityContext.put("multi", false);
		
		}

		String sql = this.cpVelocityUtils.mergeResourceTemplateName(TEMPLATE_SELECT,
				velocityContext);

		return sql;

	}

	protected String getMultipleObjectPropertyMNSelectSQL(
			VelocityContext velocityContext) throws Exception {

		NativeObjectPropertyMN mnProp = (NativeObjectPropertyMN) this.prop;

		velocityContext.put("tableName", mnProp.getTable().getOneName());

		velocityContext.put("colDomain", mnProp.getColDomain().getOneName());
		velocityContext.put("colRange", mnProp.getColRange().getOneName());
		
		switch(prop.getVisibility()) {
			case PRIVATE:
				velocityContext.put("multi", true);
				velocityContext.put("multiField", "INTERNAL_ORG");
				break;
			case PUBLIC:
			default:
				velocityContext.put("multi", false);
		
		}

		String sql = this.cpVelocityUtils.mergeResourceTemplateName(TEMPLATE_SELECT,
				velocityContext);

		return sql;

	}
	
	protected String getSelectSQL(VelocityContext velocityContext) throws Exception {
		// Only these two property kinds get a select; any other kind yields null, and then no
		// select statement is prepared.
		if (prop instanceof NativeMultipleDatatypeProperty) {
			return getMultipleDatatypePropertySelectSQL(velocityContext);
		} else if (prop instanceof NativeObjectPropertyMN) {
			return getMultipleObjectPropertyMNSelectSQL(velocityContext);
		} else {
			return null;
		}
	}
	
	@Override
	public void close() {
		super.close();
		try {
			// Any exception from closing the select is ignored.
			psSelect.close();
		} catch (Exception e) {
			
		}
	}

}
