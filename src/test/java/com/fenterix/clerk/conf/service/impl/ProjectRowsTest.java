/*
 * Checks the configuration persistence layer against a real JPA provider, each test on its own
 * named in-memory H2 database from persistenceService, which records the factory so tearDown can
 * close it. The first test writes rows through the Impl classes and reads them back with a
 * separate entity manager and native SQL. The other two drive ProjectHandlerImpl and GeneralConf
 * with a GroovyConfigurationHandler rooted in a temporary folder. inMemoryPersistenceService is
 * public and static, so LoginConfiguratorLdapTest builds its service the same way.
 */
package com.fenterix.clerk.conf.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.conf.GeneralConf;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.WsConf;
import com.fenterix.clerk.conf.cache.CacheCleaner;
import com.fenterix.clerk.conf.groovy.GroovyConfigurationHandler;
import com.fenterix.clerk.conf.jpa.Ibap_BrtConf;
import com.fenterix.clerk.conf.jpa.Ibap_PimInfo;
import com.fenterix.clerk.conf.jpa.Ibap_Project;
import com.fenterix.clerk.conf.service.PersistenceService;
import com.fenterix.clerk.conf.service.ProjectHandlerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.PersistenceContextType;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.User;

/**
 * The runtime info row and a project's info, variables and scomp audit rows written through the
 * Ibap_System unit (OpenJPA on an in-memory H2) and read back from the database; a project's stored
 * configuration exported, changed and imported through its GeneralConf, as the admin page's Configuration tab does.
 */
public class ProjectRowsTest {

    /**
     * A fresh folder per test for the Groovy configuration handler; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by persistenceService and closed in tearDown; it stays null in a test that never builds
     * a service.
     */
    private EntityManagerFactory emf;

    @After
    public void tearDown() {
        // The first test puts an authentication on the thread's security context; clearing it
        // keeps that user out of later tests on the same thread.
        SecurityContextHolder.clearContext();
        if (emf != null) {
            emf.close();
        }
    }

    private PersistenceService persistenceService(String pDb) {
        PersistenceService ps = inMemoryPersistenceService(pDb);
        emf = ps.getEntityManagerFactory();
        return ps;
    }

    /**
     * The configuration rows' persistence service as WebContextImpl makes it, on the in-memory H2 database pDb;
     * the caller closes its factory.
     */
    public static PersistenceService inMemoryPersistenceService(String pDb) {
        Map<String, String> props = new HashMap<String, String>();
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its last connection
        // closes, so rows committed in one transaction are still there for the next; each distinct
        // pDb is a separate database.
        props.put("openjpa.ConnectionURL", "jdbc:h2:mem:" + pDb + ";DB_CLOSE_DELAY=-1");
        // No DDL is run here, so OpenJPA builds the tables, with foreign keys, from the entity
        // mappings.
        props.put("openjpa.jdbc.SynchronizeMappings", "buildSchema(ForeignKeys=true)");
        final EntityManagerFactory factory = Persistence.createEntityManagerFactory(PersistenceService.DEFAULT_UNIT_NAME, props);
        // The override makes the service work on this H2-backed factory.
        return new PersistenceService(null, false, PersistenceContextType.TRANSACTION) {
            @Override
            public EntityManagerFactory getEntityManagerFactory() {
                return factory;
            }
        };
    }

    @Test
    public void writesAndReadsBackTheProjectRows() {
        PersistenceService ps = persistenceService("projectrows");

        BrtInfoImpl brtInfo = new BrtInfoImpl(ps);
        // The argument is stored as the create version, while getVersion reports the running
        // application's version, as the asserts below check.
        brtInfo.createIbapBrtInfo("2.5.0");
        brtInfo.setMasterProjectId("p1");
        assertEquals(IbapInfo.getApplicationVersion(), brtInfo.getVersion());
        assertEquals("2.5.0", brtInfo.getCreateVersion());
        assertEquals("p1", brtInfo.getMasterProjectId());

        // the project rows as ProjectHandlerImpl.createDefaultProject makes them
        EntityManager em = ps.begin();
        Ibap_Project project = new Ibap_Project("p1");
        project.setPimInfo(new Ibap_PimInfo("p1Info", "Project 1"));
        // The project's configuration row, its twelve text fields left empty.
        project.setConfiguration(new Ibap_BrtConf("p1Config", "", "", "", "", "", "", "", "", "", "", "", ""));
        em.persist(project);
        // The project row is committed first so that the Impl objects below find project p1.
        ps.commit();

        PimInfoImpl pimInfo = new PimInfoImpl("p1", ps);
        pimInfo.setScompRevision(42);
        pimInfo.setRevisionInfo(7, "svn://repo/p1", "ann", "01-02-2024 10:00:00");
        BrtVarsImpl vars = new BrtVarsImpl("p1", ps);
        vars.addVariable("node1/rest.client.url", "http://localhost:8080/clerk");
        // The same variable name is added twice; the read-back expects a single row holding the
        // later value, the 9090 URL.
        vars.addVariable("node1/rest.client.url", "http://localhost:9090/clerk");
        List<GrantedAuthority> roles = new ArrayList<GrantedAuthority>();
        // ScompAuditImpl takes its audit user from this authentication; the native query below
        // expects "ann".
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(
                new User("ann", "pw", true, true, true, true, roles), null, roles));
        new ScompAuditImpl("p1", ps).setConfDDL("CREATE TABLE X (A INT)");
        ps.close();

        // A new entity manager from the same factory, separate from ps, so the checks read what
        // was stored.
        EntityManager check = emf.createEntityManager();
        Ibap_Project stored = check.find(Ibap_Project.class, "p1");
        assertEquals(42, stored.getPimInfo().getScompRevision());
        assertEquals(7, stored.getPimInfo().getRevision());
        assertEquals("Project 1", stored.getPimInfo().getName());
        assertEquals(1, stored.getVars().size());
        assertEquals("http://localhost:9090/clerk", stored.getVars().get(0).getValue());
        assertEquals(1, stored.getScompAudit().size());
        // The cast returns the DDL column as a VARCHAR string so it compares equal to the text
        // written.
        Object[] audit = (Object[]) check.createNativeQuery("SELECT AUDITUSER, CAST(CONFDDL AS VARCHAR) FROM IBAP_SCOMPAUDIT").getSingleResult();
        assertEquals("ann", audit[0]);
        assertEquals("CREATE TABLE X (A INT)", audit[1]);
        Object[] info = (Object[]) check.createNativeQuery("SELECT CREATEVERSION, MASTERPROJECTID FROM IBAP_BRTINFO WHERE ID = 'IBAP'").getSingleResult();
        assertEquals("2.5.0", info[0]);
        assertEquals("p1", info[1]);
        check.close();
    }

    @Test
    public void exportsChangesAndImportsTheConfiguration() throws Exception {
        ProjectHandlerImpl handler = new ProjectHandlerImpl("p1", new GroovyConfigurationHandler(tmp.getRoot()), persistenceService("brtconf"));
        handler.createDefaultProject("Project 1");
        // A known engine value, so the exported Groovy text holds a line the test can find and
        // replace.
        handler.getBpmnEngineConf().setBPMNEngine("NONE");
        GeneralConf conf = handler.getBrtConf();

        String text = conf.exportBrtConfiguration();
        assertTrue(text, text.contains("BpmnEngine.type='NONE'"));
        conf.importBrtConfiguration(text.replace("BpmnEngine.type='NONE'", "BpmnEngine.type='INCITA_ACT'"));
        // The imported text shows in later reads only once the shared configuration cache is
        // cleared; both the export and getBpmnEngineConf below depend on it.
        CacheCleaner.clearBrtConfCache();
        assertTrue(conf.exportBrtConfiguration().contains("BpmnEngine.type='INCITA_ACT'"));
        assertEquals("INCITA_ACT", handler.getBpmnEngineConf().getBPMNEngine());

        // An empty import leaves the stored configuration as it was, as the export after it shows.
        conf.importBrtConfiguration(""); // ignored
        assertTrue(conf.exportBrtConfiguration().contains("BpmnEngine.type='INCITA_ACT'"));
    }

    @Test
    public void declaredHostsAddedAndDeletedAfterTheHandlersReload() throws Exception {
        // The configuration cache is static and may still hold project p1 from another test's
        // database, so it is cleared first.
        CacheCleaner.clearBrtConfCache();
        ProjectHandlerImpl handler = new ProjectHandlerImpl("p1", new GroovyConfigurationHandler(tmp.getRoot()), persistenceService("wshosts"));
        handler.createDefaultProject("Project 1");
        WsConf ws = handler.getWsConf();
        assertFalse(ws.hasWsDeclaredHost("erp"));

        // a deploy reloads the handlers from the stored configuration, then DeployWs adds and deletes hosts
        handler.getBrtConf().loadHandlers();
        ws.addDeclaredHost("erp", "ERP");
        assertTrue(ws.hasWsDeclaredHost("erp"));
        handler.getBrtConf().loadHandlers();
        ws.deleteDeclaredHost("erp");
        assertFalse(ws.hasWsDeclaredHost("erp"));
    }
}
