/*
 * Resets a named database sequence to a given value by dropping it and recreating it, with both
 * statements merged from classpath Velocity templates and run on one native connection in a single
 * manual transaction.
 */
package com.fenterix.clerk.persistence.core.relational;

import com.fenterix.clerk.persistence.api.database.DataSourceProvider;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.core.ClasspathVelocityUtils;
import com.fenterix.clerk.persistence.map.MapSpace;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.velocity.VelocityContext;

public class OracleSequenceBasedAutogenerator extends SequenceBasedAutogenerator {

	private static final String VM_DROP_SEQUENCE = "com/fenterix/clerk/persistence/core/relational/h2/drop.vm";
	private static final String VM_CREATE_SEQUENCE = "com/fenterix/clerk/persistence/core/relational/h2/sequence-create.vm";
			
	
	public OracleSequenceBasedAutogenerator(MapSpace mapSpace, DataSourceProvider dsp, NativeDataSourceType type, ClasspathVelocityUtils classpathVelocityUtils) {
		super(mapSpace,dsp,type,classpathVelocityUtils);
	}

	/**
	 * Both templates share one context holding secName and the value as a string, so value 5
	 * reaches the template as "5". The drop runs before the create, and commit happens only after
	 * both succeed; any exception is rethrown unchanged.
	 */
	@Override
	protected void setValue(String secName, int value) throws Exception {
		VelocityContext context = new VelocityContext();
		context.put("secName",secName);
		context.put("value",""+value);
		Connection connection = null;
		PreparedStatement ps=null;
		try {
			connection = dsp.getNativeConnection(type);
			connection.setReadOnly(false);
			connection.setAutoCommit(false);
			String sql = classpathVelocityUtils.mergeResourceTemplate(VM_DROP_SEQUENCE, context);
			ps = connection.prepareStatement(sql);
			ps.execute();
			ps.close();
			sql = classpathVelocityUtils.mergeResourceTemplate(VM_CREATE_SEQUENCE, context);
			ps = connection.prepareStatement(sql);
			ps.execute();
			ps.close();
			connection.commit();
		} catch (Exception e) {
			throw e;
		} finally {
			// liberar recursos
			try {
				// The two closes are guarded separately so a failure on the statement still lets
				// the connection close. That includes a null statement when the connection was
				// never obtained.
				ps.close();
			} catch (Exception e) {
			}
			try {
				connection.close();
			} catch (Exception e) {
			}
		}
	}

}
