package com.fenterix.clerk.deploy.document;

import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.api.core.configuration.dfault.DefaultPersistenceConfig;
import com.fenterix.clerk.persistence.core.PersistenceContext;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.util.IDGenerator;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Despliegue de folders.
 */
public class DeployFolders
{
    private static final Logger LOG = 
        LoggerFactory.getLogger(DeployFolders.class);
    
    private PersistenceContext pc;
    private IDGenerator aboutGenerator;
    private PersistenceConfiguration conf;
    
    /**
     * Crea un nuevo Deployer.
     * 
     * @param pc ref al PersistenceContext
     * @param aboutGenerator ref al generador de abouts. 
     */
    public DeployFolders(PersistenceContext pc, IDGenerator aboutGenerator)
    {        
        this.pc = pc;
        this.aboutGenerator = aboutGenerator;
        this.conf = new DefaultPersistenceConfig();
    }
    
    /**
     * Aún no despliega ningún folder.
     * @param project Proyecto con valores cargados por parámetro.
     * @param modulesMap Map con ids de módulo vs RS.
     * @return un mapa vacío.
     * @throws Exception
     */
    public Map<String,URIRef> deploy(Project project, Map<String,URIRef>
        modulesMap) throws Exception
    {
        // A new, empty, mutable map, so every folder lookup made with the returned map gives null.
        return new HashMap<>();
    }

}
