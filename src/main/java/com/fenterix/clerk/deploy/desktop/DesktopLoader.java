/*
 * Finds every "ibap/desktop/descriptor.properties" on the class loader and turns each readable,
 * valid one into a DesktopDescriptor keyed by its display name. A descriptor is dropped if it
 * cannot be read, lacks a main template or a name, or repeats a name already loaded, so the first
 * one found wins. Template names are prefixed with the shared templates folder, and the containing
 * jar or directory is recorded so later lookups can be limited to it. Discovery runs in the
 * constructor and can be repeated through discover.
 */
package com.fenterix.clerk.deploy.desktop;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads a list of desktops. A desktop is described using a descriptor
 * {@link DesktopDescriptor} which provides all the metadata needed in order to
 * recreate a desktop deployment
 */
public class DesktopLoader {

    private static Logger LOG = LoggerFactory.getLogger(DesktopLoader.class);

    private static final String DESCRIPTOR_PROPERTIES = "ibap/desktop/descriptor.properties";

    private static final String DISPLAY_NAME = "display.name";

    private static final String VERSION = "version";

    private static final String LOGIN_FORM = "login.form";

    private static final String TRY_AGAIN_FORM = "try.again.form";

    private static final String FORBIDDEN_FORM = "forbidden.form";

    private static final String BYE_FORM = "bye.form";

    private static final String SESSION_EXPIRED_FORM = "session.expired.form";

    private static final String DESCRIPTION = "description";

    private static final String TEMPLATE_MAIN = "template.main";

    private static final String TEMPLATE_BPM = "template.bpm";

    private static final String TEMPLATE_MACROS = "template.macros";

    public static final String[] EMPTY_ARRAY = new String[0];

    public static final String TEMPLATE_PATH = "ibap/desktop/templates/";

    // loaded desktops
    private Map<String, DesktopDescriptor> _desktops = new HashMap<String, DesktopDescriptor>(
            3);

    /**
     * Creates the desktop loader
     */
    public DesktopLoader() {
        discover();
    }

    /**
     * Clears the map first, so a rerun reflects only what is on the class path now. A failure
     * listing resources is rethrown unchecked, while a failure reading a single descriptor is
     * logged and only that descriptor is skipped.
     */
    public void discover() {
        _desktops.clear();
        ClassLoader cl = getClass().getClassLoader();
        List<URL> descriptors;
        try {
            descriptors = Collections.list(cl.getResources(DESCRIPTOR_PROPERTIES));
        } catch (IOException ioex) {
            throw new RuntimeException(ioex);
        }

        for (URL url : descriptors) {
            Properties properties = new Properties();
            InputStreamReader isr = null;

            try {
                // load descriptor properties
                isr = new InputStreamReader(url.openStream(), "UTF-8");
                properties.load(isr);
            } catch (Exception ex) {
                LOG.error(
                        String.format("Could not read descriptor %s: %s", url,
                                ex.getMessage()), ex);
                continue;
            } finally {
                close(isr);
            }

            DesktopDescriptor desktop = new DesktopDescriptor();
            // zip URLs are rewritten as jar:file URLs
            String aux = url.toExternalForm();
            // Rewrites a zip scheme into jar:file form, so "zip:/d.jar!/x" becomes
            // "jar:file:/d.jar!/x" before the jar root is cut out.
            if (aux.startsWith("zip")) {
                aux = "jar:file" + aux.substring(3);
            }
            // For a jar URL the root keeps everything up to and including "!/", for example
            // "jar:file:/d.jar!/ibap/desktop/descriptor.properties" gives "jar:file:/d.jar!/". For
            // a directory URL the descriptor path is cut from the end, for example
            // "file:/classes/ibap/desktop/descriptor.properties" gives "file:/classes/".
            int jarEnd = aux.indexOf("!/");
            desktop.setContainingJar(jarEnd == -1
                    ? aux.substring(0, aux.length() - DESCRIPTOR_PROPERTIES.length())
                    : aux.substring(0, jarEnd + 2));

            // desktop name - mandatory
            desktop.setName(readProperty(properties, DISPLAY_NAME));

            // the version - optional
            desktop.setVersion(readProperty(properties, VERSION));

            // the description - optional
            desktop.setDescription(readProperty(properties, DESCRIPTION));

            // read desktop forms
            desktop.setLoginForm(readProperty(properties, LOGIN_FORM));
            desktop.setByeForm(readProperty(properties, BYE_FORM));
            desktop.setForbiddenForm(readProperty(properties, FORBIDDEN_FORM));
            desktop.setTryAgainForm(readProperty(properties, TRY_AGAIN_FORM));
            desktop.setSessionExpiredForm(readProperty(properties,
                    SESSION_EXPIRED_FORM));

            // main template - mandatory
            aux = readProperty(properties, TEMPLATE_MAIN);
            if (nullOrEmpty(aux)) {
                LOG.warn(
                        "Desktop descriptor {} contains no main template and will thus be ignored",
                        properties);
                continue;
            }
            // Stored with the templates folder prefix, so "main.vm" becomes
            // "ibap/desktop/templates/main.vm" relative to the containing jar.
            desktop.setMainTemplate(TEMPLATE_PATH + aux);

            // bpm template - optional
            aux = readProperty(properties, TEMPLATE_BPM);
            if (!nullOrEmpty(aux)) {
                desktop.setBpmTemplate(TEMPLATE_PATH + aux);
            }

            // macro templates - optional
            desktop.setTemplateMacros(extractTemplateMacros(properties));

            // a desktop *must* have a valid name
            if (nullOrEmpty(desktop.getName())) {
                LOG
                        .warn(
                                "Desktop descriptor {} contains no desktop name and will thus be ignored",
                                properties);
                continue;
            }

            // When names collide, the descriptor the class loader lists first is kept and later
            // ones are only logged.
            if (_desktops.containsKey(desktop.getName())) {
                LOG
                        .warn(
                                "Desktop descriptor {} will be ignored, for this loader already contains a descriptor named {}",
                                properties, desktop.getName());
                continue;
            }

            // now, the desktop is ready
            _desktops.put(desktop.getName(), desktop);
        }
    }

    /**
     * Returns the trimmed value, or null when the key is absent, so callers must handle null
     * themselves.
     */
    private String readProperty(Properties pProperties, String pProperty) {
        String aux = checkNonNull(pProperties, "properties")
                .getProperty(checkNonNull(pProperty, "property"));

        if (aux != null) {
            aux = aux.trim();
        }

        return aux;
    }

    private boolean nullOrEmpty(String pAux) {
        return pAux == null || pAux.isEmpty();
    }

    /**
     * Returns a new set, so callers changing it do not affect the loaded descriptors.
     */
    public Set<DesktopDescriptor> getDesktops() {
        return new HashSet<DesktopDescriptor>(_desktops.values());
    }

    /**
     * A null name raises IllegalArgumentException and an unknown name raises RuntimeException; it
     * never returns null.
     */
    public DesktopDescriptor getDesktop(String pName) {
        DesktopDescriptor descriptor = _desktops.get(checkNonNull(pName, "name"));

        if (descriptor == null) {
            throw new RuntimeException("Desktop not found: " + pName);
        }

        return descriptor;
    }

    /**
     * Splits the comma list and prefixes and trims each entry, so "a.vm, b.vm" gives
     * "ibap/desktop/templates/a.vm" and "ibap/desktop/templates/b.vm". StringTokenizer skips empty
     * tokens, so "a.vm,,b.vm" still gives two entries. A missing or empty value gives the shared
     * empty array.
     */
    private String[] extractTemplateMacros(Properties pProperties) {
        String[] templateMacros = null;

        String aux = pProperties.getProperty(TEMPLATE_MACROS);
        if (aux == null || aux.isEmpty()) {
            templateMacros = EMPTY_ARRAY;
        } else {
            if (aux.indexOf(',') == -1) {
                templateMacros = new String[] { TEMPLATE_PATH + aux.trim() };
            } else {
                StringTokenizer st = new StringTokenizer(aux, ",", false);
                List<String> tokens = new ArrayList<String>(3);
                while (st.hasMoreTokens()) {
                    tokens.add(TEMPLATE_PATH + st.nextToken().trim());
                }
                templateMacros = new String[tokens.size()];
                tokens.toArray(templateMacros);
            }
        }

        return templateMacros;
    }

    /**
     * Close failures are logged, not thrown, so one bad stream does not stop discovery.
     */
    private void close(InputStreamReader pIsr) {
        if (pIsr != null) {
            try {
                pIsr.close();
            } catch (IOException ioex) {
                LOG.error(ioex.getMessage(), ioex);
            }
        }
    }

    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName
                    + "not allowed");
        }

        return t;
    }
}
