/*
 * Manages the JMS section of the configuration as a map of declared JMS objects keyed by id, plus
 * an optional default_id entry. Each declared object is stored as a nested ConfigObject, and its
 * fields are copied to and from DeclaredJmsObject beans by the two transferProperties methods.
 * Every mutating call returns the whole section flattened to text. setConfig must be called first,
 * since all methods use the section it supplies.
 */
package com.fenterix.clerk.conf.groovy;

import com.fenterix.clerk.conf.DeclaredJmsObject;
import com.fenterix.clerk.conf.DeclaredJmsObjectImpl;
import com.fenterix.clerk.conf.groovy.util.GroovyConfigurationUtil;
import com.fenterix.clerk.conf.handler.JmsConfigHandler;

import groovy.util.ConfigObject;

import java.util.ArrayList;
import java.util.List;

public class GroovyJmsConfigHandler implements JmsConfigHandler {

    private ConfigObject _jmsConfig;

    @Override
    public void setConfig(ConfigObject config) {
        _jmsConfig = config;
    }

    @Override
    public String getConfig() {
        return GroovyConfigurationUtil.flatten(_jmsConfig);
    }

    @Override
    public String add(DeclaredJmsObject jmsBean) {
        GroovyConfigurationUtil.checkNonNull(jmsBean, "jms bean");
        String confId = jmsBean.getId();
        // A duplicate id is rejected before any child object is created, so add never overwrites
        // an existing entry; changes to an existing entry go through update.
        if (_jmsConfig.containsKey(confId)) {
            throw new IllegalArgumentException("Already existing configuration: " + confId);
        }
        ConfigObject declaredJmsConfig = GroovyConfigurationUtil.getConfigObject(confId, _jmsConfig, true);
        transferProperties(jmsBean, declaredJmsConfig);
        return GroovyConfigurationUtil.flatten(_jmsConfig);
    }

    @Override
    public String update(DeclaredJmsObject jmsBean) {
        String confId = jmsBean.getId();
        // An id with no entry throws instead of being created.
        ConfigObject declaredJmsConfig = (ConfigObject) _jmsConfig.get(confId);
        if (declaredJmsConfig == null) {
            throw new IllegalArgumentException("No such declared jms host: " + confId);
        }
        transferProperties(jmsBean, declaredJmsConfig);
        return GroovyConfigurationUtil.flatten(_jmsConfig);
    }

    @Override
    public String delete(String id) {
        GroovyConfigurationUtil.checkNonNull(id, "id");
        if (!_jmsConfig.containsKey(id)) {
            throw new IllegalArgumentException("No such declared jms conf: " + id);
        }
        _jmsConfig.remove(id);
        return GroovyConfigurationUtil.flatten(_jmsConfig);
    }

    @Override
    public DeclaredJmsObject get(String id) {
        GroovyConfigurationUtil.checkNonNull(id, "id");
        Object declaredJmsConfig = _jmsConfig.get(id);
        // Only ConfigObject children count as declared objects, so plain values such as default_id
        // yield null, and instanceof already rules out null.
        if (declaredJmsConfig != null && declaredJmsConfig instanceof ConfigObject) {
            DeclaredJmsObject newBean = new DeclaredJmsObjectImpl();
            transferProperties((ConfigObject) declaredJmsConfig, newBean);
            return newBean;
        }
        return null;
    }

    @Override
    public List<DeclaredJmsObject> list() {
        List<DeclaredJmsObject> configs = new ArrayList<>();

        // Iterates over every key, default_id included, and skips the null that get returns for
        // non-ConfigObject entries: for example, {jms1: {...}, default_id: "jms1"} gives a
        // one-element list.
        for (Object id : _jmsConfig.keySet()) {
            DeclaredJmsObject newBean = get((String) id);
            if (newBean != null) {
                configs.add(newBean);
            }
        }

        return configs;
    }

    @Override
    public String getDefaultJmsConfigId() {
        return (String) GroovyConfigurationUtil.getProperty(_jmsConfig, "default_id");
    }

    @Override
    public String setDefaultJmsConfigId(String id) {
        // A null id removes the default entry rather than storing null under it.
        if (id == null) {
            _jmsConfig.remove("default_id");
        } else {
            GroovyConfigurationUtil.setProperty(_jmsConfig, "default_id", id);
        }
        return GroovyConfigurationUtil.flatten(_jmsConfig);
    }

    /**
     * Writes all eight fields, including id, so the stored id matches the key used by add; in
     * update the bean's id both selects the entry and is written back into it.
     */
    private void transferProperties(DeclaredJmsObject jmsBean, ConfigObject declaredJmsConfig) {

        GroovyConfigurationUtil.setProperty(declaredJmsConfig, "id", jmsBean.getId());
        GroovyConfigurationUtil.setProperty(declaredJmsConfig, "name", jmsBean.getName());
        GroovyConfigurationUtil.setProperty(declaredJmsConfig, "description", jmsBean.getDescription());
        GroovyConfigurationUtil.setProperty(declaredJmsConfig, "topic_connection_factory", jmsBean.getTopicConnectionFactory());
        GroovyConfigurationUtil.setProperty(declaredJmsConfig, "queue_connection_factory", jmsBean.getQueueConnectionFactory());
        GroovyConfigurationUtil.setProperty(declaredJmsConfig, "topic", jmsBean.getTopic());
        GroovyConfigurationUtil.setProperty(declaredJmsConfig, "queue", jmsBean.getQueue());
        GroovyConfigurationUtil.setProperty(declaredJmsConfig, "jms_server", jmsBean.getJmsServer());

    }

    /**
     * Each value is cast to String, so a non-string value stored under one of these keys raises
     * ClassCastException here.
     */
    private void transferProperties(ConfigObject declaredJmsConfig, DeclaredJmsObject jmsBean) {
        jmsBean.setId((String) GroovyConfigurationUtil.getProperty(declaredJmsConfig, "id"));
        jmsBean.setName((String) GroovyConfigurationUtil.getProperty(declaredJmsConfig, "name"));
        jmsBean.setDescription((String) GroovyConfigurationUtil.getProperty(declaredJmsConfig, "description"));
        jmsBean.setTopicConnectionFactory((String) GroovyConfigurationUtil.getProperty(declaredJmsConfig, "topic_connection_factory"));
        jmsBean.setQueueConnectionFactory((String) GroovyConfigurationUtil.getProperty(declaredJmsConfig, "queue_connection_factory"));
        jmsBean.setTopic((String) GroovyConfigurationUtil.getProperty(declaredJmsConfig, "topic"));
        jmsBean.setQueue((String) GroovyConfigurationUtil.getProperty(declaredJmsConfig, "queue"));
        jmsBean.setJmsServer((String) GroovyConfigurationUtil.getProperty(declaredJmsConfig, "jms_server"));

    }

}
