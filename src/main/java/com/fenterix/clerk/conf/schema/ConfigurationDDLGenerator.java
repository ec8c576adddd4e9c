package com.fenterix.clerk.conf.schema;

import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.persistence.api.database.DataSourceProvider;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.ResourceNotFoundException;

public class ConfigurationDDLGenerator {

    /**
     * Drives create/drop template file names: "2.6.1" becomes 261 in create/<db>/261.vm.
     */
    static final String LAST_RT_VERSION_WITH_STRUCTURE_CHANGES = "2.6.1";
    static final String LAST_RT_VERSION_WITH_STRUCTURE_CHANGES_SPRING_BATCH = "2.6.1";

    private static final String CREATE_PATH = "com/fenterix/clerk/conf/db/create";
    private static final String DROP_PATH = "com/fenterix/clerk/conf/db/drop";

    private static final String UPDATE_PATH = "com/fenterix/clerk/conf/db/update";

    private VelocityEngine _velocityEngine;
    private VelocityContext _velocityContext;

    /**
     * Built empty, so the drop-master lookup in getCreateOrDropTemplate currently never changes
     * the version.
     */
    private final Map<String, List<String>> _dropMasterVersion = initDropMasterVersion();
    private DataSourceProvider dsp;

    public ConfigurationDDLGenerator(DataSourceProvider dsp) {
        super();
        this.dsp = dsp;
    }

    /**
     * Create the map containing the drop-master configuration. 
     * In each row the Key is the drop-master version and the values are all the versions
     * that can be grouped under the drop-master. 
     * 
     * @return
     */
    private Map<String, List<String>> initDropMasterVersion() {
        Map<String, List<String>> map = new HashMap<>();
        return map;
    }

    public String applyTemplate(String pTemplate) throws Exception {

        StringWriter sw = new StringWriter();
        // Engine and context are built once on the first call and reused; later IbapInfo changes
        // are not seen by the context.
        initVE();
        Template template = loadTemplate(pTemplate);

        // Template is null only for a missing update script, which then produces an empty string.
        if (template != null) {
            template.merge(_velocityContext, sw);
        }

        return sw.toString();
    }

    private Template loadTemplate(String pTemplate) throws Exception {
        Template template = null;
        try {
            template = _velocityEngine.getTemplate(pTemplate, "UTF8");
        } catch (ResourceNotFoundException e) {
            // UPDATE scripts are optional. If there's only a CREATE script, then it's fine.
            if (!pTemplate.contains(UPDATE_PATH)) {
                // Missing create or drop scripts are errors; only missing update scripts are
                // tolerated.
                throw e;
            }
        }
        return template;
    }

    private void initVE() {

        if (_velocityEngine == null) {

            _velocityEngine = new VelocityEngine();

            _velocityEngine.setProperty("resource.loader", "class");
            _velocityEngine.setProperty("input.encoding", "UTF8");
            _velocityEngine.setProperty("output.encoding", "UTF8");
            _velocityEngine.setProperty("class.resource.loader.class",
                    "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
            // The class loader resolves templates on the classpath; this path property depends on
            // the working directory being the project root.
            _velocityEngine.setProperty("class.resource.loader.path", System.getProperty("user.dir")
                    + "/src/main/resources");
            // Template files may call macros defined in this library.
            _velocityEngine.setProperty("velocimacro.library", "templates/listing_macros.vm");

            _velocityEngine.init();

            _velocityContext = createContext();
        }
    }

    /**
     * Create the Velocity context used to apply the template.
     * @return
     */
    private VelocityContext createContext() {
        VelocityContext vctx = new VelocityContext();

        String schema = IbapInfo.getIbapDsSchema();
        // Empty or null values are left out of the context so templates can test for their
        // absence.
        if (schema != null && !schema.isEmpty()) {
            vctx.put("schema", schema);
        }

        String alias = IbapInfo.getIbapDsAlias();
        if (alias != null && !alias.isEmpty()) {
            vctx.put("alias", alias);
        }
        // Tablespaces
        if (IbapInfo.isIbapDsTablespacesRequired()) {
            // When tablespaces are required, each tablespace name is followed by its optional
            // configuration text, separated by one space.
            StringBuilder tablespaceData = new StringBuilder(IbapInfo.getIbapDsTablespaceData());
            String tablespaceDataConf = IbapInfo.getIbapDsTablespaceDataConfiguration();
            if (tablespaceDataConf != null && !tablespaceDataConf.isEmpty()) {
                tablespaceData.append(" ").append(tablespaceDataConf);
            }
            vctx.put("tablespaceData", tablespaceData.toString());
            StringBuilder tablespaceIndexes = new StringBuilder(
                    IbapInfo.getIbapDsTablespaceIndexes());
            String tablespaceIndexesConf = IbapInfo.getIbapDsTablespaceIndexesConfiguration();
            if (tablespaceIndexesConf != null && !tablespaceIndexesConf.isEmpty()) {
                tablespaceIndexes.append(" ").append(tablespaceIndexesConf);
            }
            vctx.put("tablespaceIndexes", tablespaceIndexes.toString());
        }

        return vctx;
    }

    public String getConfAndSpringBatchCreationDDL() {

        StringBuilder createDDL = new StringBuilder(getConfCreationDDL());
        createDDL.append("\n\n");
        createDDL.append(getSpringBatchCreationDDL());

        // Never returns null, because the "\n\n" separator always makes the length at least two.
        return createDDL.length() > 0 ? createDDL.toString() : null;
    }

    public String getConfCreationDDL() {
        return getConfDDL(true, LAST_RT_VERSION_WITH_STRUCTURE_CHANGES);
    }

    public String getSpringBatchCreationDDL() {
        return getSpringBatchDDL(true, LAST_RT_VERSION_WITH_STRUCTURE_CHANGES_SPRING_BATCH);
    }

    public String getConfAndSpringBatchDropDDL() {
        StringBuilder ddl = new StringBuilder(getConfDropDDL());
        ddl.append("\n\n");
        ddl.append(getSpringBatchDropDDL());

        return ddl.length() > 0 ? ddl.toString() : null;
    }

    public String getConfDropDDL() {
        return getConfDDL(false, LAST_RT_VERSION_WITH_STRUCTURE_CHANGES);
    }

    /**
     * Retrieve the create or drop DDL depending on the boolean pIsCreate.
     * @param pIsCreate
     * @param pVersion
     * @return
     */
    String getConfDDL(boolean pIsCreate, String pVersion) {
        try {
            return applyTemplate(getCreateOrDropTemplate(pIsCreate, pVersion, false));
        } catch (Exception ex) {
            // Checked exceptions, including a missing create or drop template, are rethrown
            // unchecked.
            throw new RuntimeException(ex);
        }
    }

    public String getSpringBatchDropDDL() {
        return getSpringBatchDDL(false, LAST_RT_VERSION_WITH_STRUCTURE_CHANGES_SPRING_BATCH);
    }

    /**
     * Retrieve the create or drop DDL depending on the boolean pIsCreate for the Spring Batch schema.
     * @param pIsCreate
     * @param pVersion
     * @return
     */
    private String getSpringBatchDDL(boolean pIsCreate, String pVersion) {
        try {
            return applyTemplate(getCreateOrDropTemplate(pIsCreate, pVersion, true));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public String getCorrectVersion(String pVersion, boolean pIsSpringBatch) {
        // If the version is the same than the current, we will get the last version containing structure changes.
        String version = pVersion;

        // Versions are compared as strings, so "2.10.0" sorts before "2.6.1"; only an exact match
        // with the application version is mapped.
        if (pVersion.compareTo(IbapInfo.getApplicationVersion()) == 0) {
            String lastVersionWithChanges = pIsSpringBatch ? LAST_RT_VERSION_WITH_STRUCTURE_CHANGES_SPRING_BATCH
                    : LAST_RT_VERSION_WITH_STRUCTURE_CHANGES;

            // For example, application version 2.7.0 with last change 2.6.1 yields 2.6.1, because
            // no newer script exists.
            if (pVersion.compareTo(lastVersionWithChanges) > 0) {
                version = lastVersionWithChanges;
            }
        }

        return version;
    }

    /**
     * Retrieve the template of the create or drop script depending on the boolean pIsCreate. 
     * It will also use the pIsSpringBatch flag to retrieve the Spring Batch template instead.
     * @param pIsCreate
     * @param pVersion
     * @param pIsSpringBatch
     * @return The template to use.
     * @throws Exception
     */
    private String getCreateOrDropTemplate(boolean pIsCreate, String pVersion, boolean pIsSpringBatch)
            throws Exception {
        String path = pIsSpringBatch ? "%s/%s/springbatch/%s.vm" : "%s/%s/%s.vm";

        String version = getCorrectVersion(pVersion, pIsSpringBatch);

        String template;

        //By now the drop-master does not apply to Spring Batch.
        if (!pIsSpringBatch && !pIsCreate) {
            // If it is a drop we need to check if a drop-master exists with the specific version, if that's the case, then we will use it instead. 
            for (String masterVersion : _dropMasterVersion.keySet()) {
                if (_dropMasterVersion.get(masterVersion).contains(version)) {
                    version = masterVersion;
                    break;
                }
            }
        }

        // For example, a database product name of "Oracle" with version 2.6.1 gives
        // com/fenterix/clerk/conf/db/drop/oracle/261.vm.
        template = String.format(path, pIsCreate ? CREATE_PATH : DROP_PATH, dsp.getDatabaseType()
                .getProductName().toLowerCase(), getIntVersion(version));

        return template;
    }

    String getConfUpdateDDL(String pDbVersion) {
        try {
            return applyTemplate(getUpdateTemplate(false, pDbVersion));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    String getSpringBatchUpdateDDL(String pDbVersion) {
        try {
            return applyTemplate(getUpdateTemplate(true, pDbVersion));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private String getUpdateTemplate(boolean pIsSpringBatchUpdate, String pDbVersion)
            throws Exception {
        
        String correctDbVersion = getCorrectVersion(pDbVersion, pIsSpringBatchUpdate);
        String path;
        String lastVersionWitchChanges;
        if (pIsSpringBatchUpdate) {
            path = "%s/%s/springbatch/%s.to.%s.vm";
            lastVersionWitchChanges = LAST_RT_VERSION_WITH_STRUCTURE_CHANGES_SPRING_BATCH;
        } else {
            path = "%s/%s/%s.to.%s.vm";
            lastVersionWitchChanges = LAST_RT_VERSION_WITH_STRUCTURE_CHANGES;
        }

        // Dots are stripped from both versions: from 2.5.0 this gives update/<db>/250.to.261.vm.
        String template = String.format(path, UPDATE_PATH, dsp.getDatabaseType().getProductName()
                .toLowerCase(), correctDbVersion.replace(".", ""), lastVersionWitchChanges.replace(
                ".", ""));
        return template;
    }

    private int getIntVersion(String pDbVersion) {
        // Dots are removed before parsing, so "2.6.1" becomes 261; "2.6.10" and "2.61.0" both
        // become 2610.
        return Integer.parseInt(pDbVersion.replace(".", ""));
    }

}
