package com.fenterix.clerk.persistence.database.datasource;

import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.Project;

/**
 * DataSource provider that takes the active project from the given {@link Configuration}.
 */
public class ConfigurationDataSourceProvider extends AbstractDataSourceProvider {

    Configuration conf;

    public ConfigurationDataSourceProvider(Configuration conf) {
        this.conf = conf;
    }

    @Override
    public Project getProject() {
        // The project is read from the configuration on every call, so a change of active project
        // is seen by later lookups; datasources already cached stay until reset().
        return conf.getWebContext().getActiveProject();
    }
}
