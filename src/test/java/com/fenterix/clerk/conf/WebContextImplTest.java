/*
 * Checks that WebContextImpl releases entity managers on database close events. The context gets
 * an in-memory persistence service, hands out a project handler it keeps, and then receives two
 * PreCloseEvents. The handler reads between the events, and the entity manager taken after the
 * first event must be closed by the second.
 */
package com.fenterix.clerk.conf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.fenterix.clerk.conf.service.PersistenceService;
import com.fenterix.clerk.conf.service.ProjectHandlerImpl;
import com.fenterix.clerk.conf.service.impl.ProjectRowsTest;
import com.fenterix.clerk.persistence.api.database.PreCloseEvent;


import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The web context's persistence service, on an in-memory H2 in place of the served project database. */
public class WebContextImplTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Kept so tearDown can close the factory even when the test fails.
     */
    private EntityManagerFactory emf;

    @After
    public void tearDown() {
        if (emf != null) {
            emf.close();
        }
    }

    @Test
    public void aCachedHandlerIsReleasedByTheNextDatabaseClose() throws Exception {
        PersistenceService service = ProjectRowsTest.inMemoryPersistenceService("webcontext");
        emf = service.getEntityManagerFactory();
        WebContextImpl wc = new WebContextImpl(tmp.getRoot());
        // Assigned directly so the context uses the in-memory service.
        wc._persistenceService = service;
        ProjectHandlerImpl handler = (ProjectHandlerImpl) wc.getProjectHandler("p1");
        // Gives the handler a project to read back after the first close.
        handler.createDefaultProject("Project 1");

        // H2 switches databases: the handler reads again after the close, then the next close comes
        wc.onEvent(new PreCloseEvent("db1"));
        // The read must still succeed after the first close event.
        assertNotNull(handler.getIbapProject());
        EntityManager reopened = service.getEntityManager();
        wc.onEvent(new PreCloseEvent("db2"));
        // The second event must close the manager opened after the first one.
        assertFalse(reopened.isOpen());
    }
}
