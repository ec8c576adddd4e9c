/*
 * Resets a named sequence to a given value for the DB2 data source by rendering SQL from a
 * classpath Velocity template and executing it on a native connection in its own transaction; the
 * base class supplies the data source provider, type and template utility used here.
 */
package com.fenterix.clerk.persistence.core.relational;

import com.fenterix.clerk.persistence.api.database.DataSourceProvider;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.core.ClasspathVelocityUtils;
import com.fenterix.clerk.persistence.map.MapSpace;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.velocity.VelocityContext;

/**
 * SequenceBasedAutogenerator for the DB2 DataSource.
 * 
 */
public class DB2SequenceBasedAutogenerator extends SequenceBasedAutogenerator {

	private static final String VM_SEQUENCE_RESTART = "com/fenterix/clerk/persistence/core/relational/h2/sequence-restart.vm";

	/**
	 * Constructor.
	 * 
	 * @param mapSpace MapSpace of the topic map
	 * @param dsp data source provider
	 * @param type datasource type
	 * @param classpathVelocityUtils velocity util
	 */
	public DB2SequenceBasedAutogenerator(MapSpace mapSpace,
			DataSourceProvider dsp,
			NativeDataSourceType type,
            ClasspathVelocityUtils classpathVelocityUtils) {
		super(mapSpace, dsp, type, classpathVelocityUtils);
	}

	@Override
	protected void setValue(String secName, int value) throws Exception{
        VelocityContext context = new VelocityContext();
        context.put("secName", secName);
        // The value is passed as text, so 42 reaches the template as "42".
        context.put("value", ""+value);
        String sql = classpathVelocityUtils.mergeResourceTemplate(VM_SEQUENCE_RESTART, context);
        
		PreparedStatement ps = null;
		Connection connection = null;
		try {
			connection = dsp.getNativeConnection(type);
			// The connection is made writable and autocommit is turned off, so the restart takes
			// effect only through the explicit commit below.
			connection.setReadOnly(false);
			connection.setAutoCommit(false); 
			ps = connection.prepareStatement(sql);
			ps.execute();
			ps.close();
			connection.commit();
		} catch (Exception e){
			throw e;
		} finally {
			// The empty catches also absorb closing a null statement or connection after an early
			// failure, so the original exception still propagates.
			try {
				ps.close();
			} catch (Exception e){}
			try {
				connection.close();
			} catch (Exception e){}
		}
	}


}
