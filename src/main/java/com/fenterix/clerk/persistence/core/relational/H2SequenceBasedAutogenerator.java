package com.fenterix.clerk.persistence.core.relational;

import com.fenterix.clerk.persistence.api.database.DataSourceProvider;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.core.ClasspathVelocityUtils;
import com.fenterix.clerk.persistence.map.MapSpace;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * H2 form of sequence reset, run on its own native connection, separate from any caller
 * transaction.
 */
public class H2SequenceBasedAutogenerator extends SequenceBasedAutogenerator {

    /**
     * Constructs a new H2SequenceBasedAutogenerator
     *
     * @param mapSpace             The {@link MapSpace}
     * @param dsp                  The {@link DataSourceProvider} to use
     * @param type                 The type of the {@link NativeDataSourceType} for the MapSpace
     * @param classpathVelocityUtils the Velocity util to use.
     */
    public H2SequenceBasedAutogenerator(MapSpace mapSpace, DataSourceProvider dsp, NativeDataSourceType type,
                                        ClasspathVelocityUtils classpathVelocityUtils) {
        super(mapSpace, dsp, type, classpathVelocityUtils);
    }

    @Override
    protected void setValue(String secName, int value) throws Exception {
        // Built by concatenation, so secName must be a mapping-defined sequence name and not
        // outside input. For example, "S1" and 100 give " ALTER SEQUENCE S1 RESTART WITH 100".
        final String sql = " ALTER SEQUENCE " + secName + " RESTART WITH " + value;

        PreparedStatement ps = null;
        Connection connection = null;
        try {
            connection = dsp.getNativeConnection(type);
            ps = connection.prepareStatement(sql);
            ps.execute();
            ps.close();
            // The reset is committed explicitly so it becomes visible to other connections.
            connection.commit();
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                // The statement may already be closed, or may be null if getting the connection
                // failed. Errors here are ignored so the original exception still propagates.
                ps.close();
            } catch (Exception e1) {
            }
            try {
                connection.close();
            } catch (Exception e1) {
            }
        }
    }

}
