/*
 * Renders the desktop page into a PSM index at deploy end, without a container. A temporary deploy
 * folder gets two Groovy structure scripts that return empty lists, plus an index.json listing
 * them, and IndexImpl loads it. Every collaborator DesktopGenerator needs is a dynamic proxy
 * answering from one shared map. The generator receives a DEPLOY_END event, and the test then
 * checks the new DESKTOP unit: its type, its file, its markup, and that index.json on disk now
 * lists it.
 */
package com.fenterix.clerk.start.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.conf.BpmnConf;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.GeneralConf;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.deploy.desktop.DesktopGenerator;
import com.fenterix.clerk.deploy.desktop.DesktopLoader;
import com.fenterix.clerk.devcycle.event.DeployEvent;
import com.fenterix.clerk.devcycle.event.DeployEventType;
import com.fenterix.clerk.psm.IndexImpl;
import com.fenterix.clerk.psm.api.PsmUnit;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The desktop job: at DEPLOY_END DesktopGenerator renders the main template of the descriptor "IBAP dynamic"
 * (the desktop jar built from src/main/desktop, which must be on the class path as a jar) into the DESKTOP unit
 * "desktop" of a deployed index whose desktop structure scripts return [].
 */
public class DesktopGeneratorTest {

    /**
     * Holds the deploy folder that the generator writes desktop.zul into and whose index.json it
     * rewrites.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void deployEndRendersTheDesktopUnit() throws Exception {
        IbapInfo.init();
        File deploy = tmp.newFolder("deploy");
        write(new File(deploy, "desktopStructure.groovy"), "return []");
        write(new File(deploy, "desktopStructureI18nInfo.groovy"), "return []");
        // The index lists only the two structure scripts, by name, type and relative path, so any
        // desktop unit found later was added by the generator.
        write(new File(deploy, "index.json"), "{"
                + "\"desktopStructure\":{\"name\":\"desktopStructure\",\"type\":\"GROOVY\",\"path\":\"desktopStructure.groovy\"},"
                + "\"desktopStructureI18nInfo\":{\"name\":\"desktopStructureI18nInfo\",\"type\":\"GROOVY\","
                + "\"path\":\"desktopStructureI18nInfo.groovy\"}}");
        IndexImpl index = new IndexImpl();
        index.load(deploy);

        // One map answers all proxies by method name. getBpmnConf, getConf, getWebContext and
        // getServletContext return further proxies over the same map, and getName or
        // getContextPath give the same value whichever proxy is asked.
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("getBpmnConf", proxy(BpmnConf.class, answers));
        answers.put("getConf", proxy(GeneralConf.class, answers));
        answers.put("getName", "sample");
        Project project = proxy(Project.class, answers);
        // Entries added after a proxy exists still reach it, because each call reads the map at
        // call time; that is why the project proxy can be created before getActiveProject is
        // mapped to it.
        answers.put("hasActiveProject", Boolean.TRUE);
        answers.put("getActiveProject", project);
        answers.put("getWebContext", proxy(WebContext.class, answers));
        answers.put("getServletContext", proxy(ServletContext.class, answers));
        answers.put("getContextPath", "");
        DesktopLoader loader = new DesktopLoader();
        // The loader finds descriptors on the class path, and exactly one is expected here.
        assertEquals("descriptor jar on the class path", 1, loader.getDesktops().size());

        // Only the event type is answered; DEPLOY_END is the phase at which the generator renders.
        new DesktopGenerator(proxy(Configuration.class, answers), loader, index).onEvent(new DeployEvent() {
            public DeployEventType getType() {
                return DeployEventType.DEPLOY_END;
            }
        }, project);

        PsmUnit desktop = index.getPsmUnit("desktop");
        assertEquals("DESKTOP", desktop.getType());
        // Canonical files keep the comparison independent of relative paths or links in the
        // temporary folder.
        assertEquals(new File(deploy, "desktop.zul").getCanonicalFile(), desktop.getLocation().getCanonicalFile());
        String zul = desktop.asString("UTF-8");
        assertTrue(zul, zul.contains("<window id=\"_fatherOfAll\"") && zul.contains("<tabbox id=\"pfTabbox\"")
                && zul.contains("${arg.ibap.pageflowUnits}") && zul.contains("value=\"sample\""));
        assertFalse(index.containsPsmUnit("bpmn_panel"));
        // The rewritten index.json on disk must list desktop.zul, so reloading the folder would
        // find the unit again.
        assertTrue(new String(Files.readAllBytes(new File(deploy, "index.json").toPath()), StandardCharsets.UTF_8)
                .contains("desktop.zul"));
    }

    /** An interface answering by method name from the map; anything else answers null or false. */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> pType, final Map<String, Object> pAnswers) {
        // Object's methods are handled first, so the proxy can sit in maps and be compared: equals
        // is identity, hashCode the identity hash, and anything else, such as toString, gives the
        // interface's simple name.
        return (T) Proxy.newProxyInstance(pType.getClassLoader(), new Class[] {pType}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0]
                        : m.getName().equals("hashCode") ? System.identityHashCode(p) : pType.getSimpleName();
            }
            Object answer = pAnswers.get(m.getName());
            // An unanswered boolean method returns FALSE instead of null, since returning null for
            // a primitive return type makes the proxy throw NullPointerException. Other unanswered
            // methods return null.
            return answer == null && m.getReturnType() == boolean.class ? Boolean.FALSE : answer;
        });
    }

    private static void write(File pFile, String pText) throws Exception {
        Files.write(pFile.toPath(), pText.getBytes(StandardCharsets.UTF_8));
    }
}
