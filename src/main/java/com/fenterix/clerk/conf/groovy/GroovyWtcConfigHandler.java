/*
 * Keeps declared WTC connection entries in one Groovy ConfigObject. Each entry is a nested section
 * under its id, holding id, name, description and connectionJndiName. add, update and delete
 * change that tree in place and return it as config script text through
 * GroovyConfigurationUtil.flatten, while get and list copy sections into new DeclaredWtcObjectImpl
 * beans. The two transferProperties overloads are the only mapping between bean fields and section
 * keys, so a new bean field must be added to both.
 */
package com.fenterix.clerk.conf.groovy;

import com.fenterix.clerk.conf.DeclaredWtcObject;
import com.fenterix.clerk.conf.DeclaredWtcObjectImpl;
import com.fenterix.clerk.conf.groovy.util.GroovyConfigurationUtil;
import com.fenterix.clerk.conf.handler.WtcConfigHandler;

import groovy.util.ConfigObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GroovyWtcConfigHandler
        implements WtcConfigHandler {


    /**
     * Root of the tree; setConfig may replace it, and every other method reads or changes whatever
     * object is held here at the time.
     */
    private ConfigObject _wtcConfig = new ConfigObject();

    // ----- public methods ------ \\

    @Override
    public String getConfig() {
        return GroovyConfigurationUtil.flatten(_wtcConfig);
    }

    @Override
    public void setConfig(ConfigObject pWtcConfig) {
        // A null argument is ignored and the current tree is kept; a non-null one is stored as
        // given, so later add, update and delete calls change the caller's object.
        if (pWtcConfig != null)
            _wtcConfig = pWtcConfig;
    }

    @Override
    public String add(DeclaredWtcObject pBean) {
        checkNonNull(pBean, "bean");

        final String confId = pBean.getId();
        // Ids are top-level keys, so a second add with the same id is refused rather than
        // overwriting the existing section.
        if (_wtcConfig.containsKey(confId))
            throw new IllegalArgumentException("Already existing configuration: " + confId);

        // With create set, an empty section is put under confId and then filled in place by
        // transferProperties.
        final ConfigObject newConf = GroovyConfigurationUtil.getConfigObject(confId, _wtcConfig, true);

        transferProperties(pBean, newConf);

        return GroovyConfigurationUtil.flatten(_wtcConfig);
    }

    @Override
    public List<DeclaredWtcObject> list() {
        final Set confIds = _wtcConfig.keySet();

        final List<DeclaredWtcObject> confs = new ArrayList<DeclaredWtcObject>(confIds.size());

        for (Object o : confIds) {
            final Object value = _wtcConfig.get(o);
            // Top-level entries that are not sections are skipped, so the list can be shorter than
            // the key set used to size it.
            if (!(value instanceof ConfigObject))
                continue;

            final ConfigObject configObject = (ConfigObject) value;
            final DeclaredWtcObject aux = new DeclaredWtcObjectImpl();

            transferProperties(configObject, aux);
            confs.add(aux);
        }

        return confs;
    }

    @Override
    public boolean contains(String pName) {
        return _wtcConfig.containsKey(pName);
    }

    @Override
    public DeclaredWtcObject get(String pId) {
        checkNonNull(pId, "id");

        final Object value = _wtcConfig.get(pId);
        // Both a missing id and an id mapped to a plain value end up here.
        if (!(value instanceof ConfigObject))
            throw new IllegalArgumentException("The specified id does not mach an xml processor configuration: " + pId);

        final ConfigObject conf = (ConfigObject) value;
        final DeclaredWtcObject aux = new DeclaredWtcObjectImpl();

        transferProperties(conf, aux);
        return aux;
    }

    @Override
    public String delete(DeclaredWtcObject pBean) {
        checkNonNull(pBean, "bean");

        final String confId = pBean.getId();
        if (!_wtcConfig.containsKey(confId))
            throw new IllegalArgumentException("No such declared xml processing conf: " + confId);

        _wtcConfig.remove(confId);

        return GroovyConfigurationUtil.flatten(_wtcConfig);
    }

    @Override
    public String update(DeclaredWtcObject pBean) {
        checkNonNull(pBean, "bean");

        final String confId = pBean.getId();
        final ConfigObject conf = (ConfigObject) _wtcConfig.get(confId);
        if (conf == null)
            throw new IllegalArgumentException("No such declared xml processing conf: " + confId);

        transferProperties(pBean, conf);
        // conf is the stored section, already changed in place, so this put stores the same object
        // again under the same key.
        _wtcConfig.put(confId, conf);

        return GroovyConfigurationUtil.flatten(_wtcConfig);
    }

    // ----- private methods ------ \\

    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null)
            throw new IllegalArgumentException("Null " + pParamName + "not allowed");

        return t;
    }

    /**
     * String values come back through getProperty, which undoes the backslash escaping that
     * setProperty applied on write.
     */
    private void transferProperties(ConfigObject pSource, DeclaredWtcObject pTarget) {
        pTarget.setId((String) GroovyConfigurationUtil.getProperty(pSource, "id"));
        pTarget.setName((String) GroovyConfigurationUtil.getProperty(pSource, "name"));
        pTarget.setDescription((String) GroovyConfigurationUtil.getProperty(pSource, "description"));
        pTarget.setWtcConnectionJndiName((String) GroovyConfigurationUtil.getProperty(pSource, "connectionJndiName"));
    }

    private void transferProperties(DeclaredWtcObject pSource, ConfigObject pTarget) {
        GroovyConfigurationUtil.setProperty(pTarget, "id", pSource.getId());
        GroovyConfigurationUtil.setProperty(pTarget, "name", pSource.getName());
        GroovyConfigurationUtil.setProperty(pTarget, "description", pSource.getDescription());
        GroovyConfigurationUtil.setProperty(pTarget, "connectionJndiName", pSource.getWtcConnectionJndiName());
    }
}
