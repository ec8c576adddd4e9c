/*
 * Fetches the next value of a named database sequence for AutoGenerator subclasses. It renders a
 * Velocity template with the sequence name, runs the resulting query on a native connection and
 * returns the first column of the first row.
 */
package com.fenterix.clerk.persistence.core.relational;

import com.fenterix.clerk.persistence.api.database.DataSourceProvider;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.core.ClasspathVelocityUtils;
import com.fenterix.clerk.persistence.map.MapSpace;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.velocity.VelocityContext;

public abstract class SequenceBasedAutogenerator extends AutoGenerator{
	
	private static final String TEMPLATE_SEQUENCE_NEXTVAL = "sequence-nextval.vm";

	public SequenceBasedAutogenerator(MapSpace mapSpace,
			DataSourceProvider dsp, NativeDataSourceType type, ClasspathVelocityUtils classpathVelocityUtils) {
		super(mapSpace, dsp, type, classpathVelocityUtils);
		
	}

	@Override
	protected int nextValue(String id) throws Exception {
		
		VelocityContext context = new VelocityContext();
		context.put("secName", id);
		// The template path depends on the provider's database type, so each database supplies its
		// own nextval query under the same file name.
		String sql = classpathVelocityUtils.mergeResourceTemplate(ClasspathVelocityUtils.getTemplatesFolder(dsp.getDatabaseType())+"/"+TEMPLATE_SEQUENCE_NEXTVAL,context);
		
		Connection connection = null;
		try {
			connection = dsp.getNativeConnection(type);
			PreparedStatement ps = connection.prepareStatement(sql);
			ResultSet rs = ps.executeQuery();
			Integer value = null;
			
			if (rs.next())
			{
				value = rs.getInt(1);
			}
			rs.close();
			ps.close();
			connection.close();
			return value;
		}
		catch (Exception e)
		{
			// Close errors are swallowed here so that the original exception is the one rethrown.
			try{connection.close();}catch(Exception e2){};
			throw e;
		}
		
	}
	
	
}
