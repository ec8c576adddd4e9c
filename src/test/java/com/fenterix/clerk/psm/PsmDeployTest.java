/*
 * Builds a context folder holding one project, sample, whose psm folder has an index.json, a
 * PERSISTENCE_MAP unit and one CONF unit. It deploys that folder through PsmManagerImpl into a
 * shared IndexImpl. A listener records the type of each event, so each test can assert the exact
 * event sequence of a full or incremental deploy. writePsm rewrites the psm folder with new
 * timestamps between deploys, and those timestamps decide which deploy path runs.
 */
package com.fenterix.clerk.psm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.conf.WebContextImpl;
import com.fenterix.clerk.psm.api.PsmManagerEvent;
import com.fenterix.clerk.psm.api.PsmManagerEventType;
import com.fenterix.clerk.psm.api.PsmManagerListener;
import com.fenterix.clerk.psm.api.PsmUnit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.servlet.ServletContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Deploys a small PSM folder (index.json, PERSISTENCE_MAP and one CONF unit) of a project found by
 * WebContextImpl through PsmManagerImpl into IndexImpl, in full and then incrementally.
 * Needs ibap_build.properties (ibap.mode=TEST) and ibap_build.groovy on the classpath.
 */
public class PsmDeployTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * These fields are filled in setUp, and each test gets a fresh instance of them.
     */
    private Project project;
    private WebContext webContext;
    private IndexImpl index = new IndexImpl();
    private PsmManagerImpl psmManager;
    /**
     * The listener appends one type per event in arrival order, and the assertions compare the
     * whole list.
     */
    private List<PsmManagerEventType> events = new ArrayList<PsmManagerEventType>();

    @Before
    public void setUp() throws Exception {
        File contextFolder = tmp.newFolder("default");
        File projectFolder = new File(contextFolder, "sample");
        // WebContextImpl finds the project through this properties file under default/sample/etc.
        write(new File(projectFolder, "etc/project.properties"), "project.id=sample01\nproject.name=sample\n");
        // Both timestamps start at 1000, the baseline that later writes compare against.
        writePsm(1000, 1000, "greeting = 'hello'");
        webContext = new WebContextImpl(contextFolder);
        webContext.load();
        // The context folder holds only the one project, so the first project from the iterator is
        // sample.
        project = webContext.getProjects().iterator().next();
        // The anonymous Configuration gives PsmManagerImpl the loaded WebContext and a null
        // ServletContext.
        psmManager = new PsmManagerImpl(new Configuration() {
            public WebContext getWebContext() {
                return webContext;
            }
            public ServletContext getServletContext() {
                return null;
            }
        }, index);
        psmManager.addListener(new PsmManagerListener() {
            public void onEvent(PsmManagerEvent event) {
                events.add(event.getType());
            }
        });
    }

    @Test
    public void fullThenIncrementalDeploy() throws Exception {
        // Passing false requests a full deploy, which reports BEFORE_LOADING between START and
        // END.
        psmManager.deploy(project.getPsmFolder(), false);

        assertEquals(Arrays.asList(PsmManagerEventType.START, PsmManagerEventType.BEFORE_LOADING,
                PsmManagerEventType.END), events);
        // After the deploy the project is the active one in the WebContext.
        assertSame(project, webContext.getActiveProject());
        // The index now points at the project's deploy folder rather than its psm folder, so the
        // units were read from where the deploy put them.
        assertEquals(project.getDeployFolder().getCanonicalFile(), index.getPsmFolder());
        PsmUnit greeting = index.getPsmUnit("greeting");
        assertEquals("greeting = 'hello'", greeting.asString("UTF-8"));
        // The unit carries the ts value 1000 written into index.json by writePsm.
        assertEquals(1000, greeting.getTimestamp());
        Collection<PsmUnit> confs = index.getPsmUnitsByType("CONF");
        assertEquals(1, confs.size());
        assertEquals("greeting", confs.iterator().next().getId());
        assertEquals("PERSISTENCE_MAP", index.getPsmUnitsByType("PERSISTENCE_MAP").iterator().next().getId());

        // Events are cleared so the next assertion sees only the second deploy.
        events.clear();
        // The PERSISTENCE_MAP timestamp stays at 1000 and only greeting moves to 2000. The
        // incremental deploy therefore takes the modifying path, which reports BEFORE_MODIFYING.
        writePsm(1000, 2000, "greeting = 'hello again'");
        psmManager.deploy(project.getPsmFolder(), true);

        assertEquals(Arrays.asList(PsmManagerEventType.START, PsmManagerEventType.BEFORE_MODIFYING,
                PsmManagerEventType.END), events);
        assertEquals("greeting = 'hello again'", index.getPsmUnit("greeting").asString("UTF-8"));
        // the modified entry (with its source id) was saved into the deploy folder's index.json
        index.unload();
        // Reloading from the deploy folder reads that folder's index.json from disk, so the ts
        // 2000 and the src "MODEL" checked below must have been written there.
        index.load(project.getDeployFolder());
        assertEquals(2000, index.getPsmUnit("greeting").getTimestamp());
        assertEquals("MODEL", index.getPsmUnit("greeting").getSourceId());
    }

    @Test
    public void incrementalDeployWithNewerPersistenceMapIsFull() throws Exception {
        psmManager.deploy(project.getPsmFolder(), false);
        events.clear();

        // The PERSISTENCE_MAP timestamp rises from 1000 to 3000. The deploy on the next line asks
        // for incremental mode but reports BEFORE_LOADING, so it ran a full load.
        writePsm(3000, 2000, "greeting = 'hello again'");
        psmManager.deploy(project.getPsmFolder(), true);

        assertEquals(Arrays.asList(PsmManagerEventType.START, PsmManagerEventType.BEFORE_LOADING,
                PsmManagerEventType.END), events);
        assertEquals(3000, index.getPsmUnit("PERSISTENCE_MAP").getTimestamp());
        assertEquals("greeting = 'hello again'", index.getPsmUnit("greeting").asString("UTF-8"));
    }

    private void writePsm(long pMapTs, long pGreetingTs, String pGreeting) throws Exception {
        // This writes into default/sample/psm under the temporary root, inside the project folder
        // created in setUp. It is the folder that deploy is given through project.getPsmFolder().
        File psm = new File(tmp.getRoot(), "default/sample/psm");
        // The two keys become unit ids. type sets what getPsmUnitsByType groups on, ts sets
        // getTimestamp, and src becomes getSourceId.
        write(new File(psm, "index.json"), "{"
                + "\"PERSISTENCE_MAP\": {\"name\": \"Persistence map\", \"type\": \"PERSISTENCE_MAP\", \"ts\": " + pMapTs
                + ", \"path\": \"PERSISTENCE_MAP\"},"
                + "\"greeting\": {\"name\": \"Greeting\", \"type\": \"CONF\", \"ts\": " + pGreetingTs
                + ", \"path\": \"conf/greeting.conf\", \"src\": \"MODEL\"}}");
        // The persistence map is an RDF/XML document with no statements, which is enough for the
        // deploy to load it.
        write(new File(psm, "PERSISTENCE_MAP"),
                "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"/>");
        write(new File(psm, "conf/greeting.conf"), pGreeting);
    }

    private static void write(File pFile, String pContent) throws Exception {
        // mkdirs creates the etc and conf subfolders on first use. On later calls it finds them
        // already there, and Files.write overwrites the file.
        pFile.getParentFile().mkdirs();
        Files.write(pFile.toPath(), pContent.getBytes(StandardCharsets.UTF_8));
    }
}
