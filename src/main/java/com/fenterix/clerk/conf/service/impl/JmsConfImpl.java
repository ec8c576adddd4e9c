/*
 * Keeps the project's declared JMS objects, each with id, name, factories, destinations and
 * server, inside the JMS sub-configuration inherited from GeneralConfImpl. Every change goes
 * through the JMS handler, which returns the full JMS configuration text. That text is persisted
 * with updateSubConfiguration, and cache entries are evicted only if the stored text changed.
 * Reads use three cache keys: {JMS_CONFIG} for the full list, {JMS_CONFIG, "id"} for the id list,
 * and {JMS_CONFIG, object id} for one object. The per-field setters each load an object by id,
 * change it and send it back through update.
 */
package com.fenterix.clerk.conf.service.impl;

import com.fenterix.clerk.conf.DeclaredJmsObject;
import com.fenterix.clerk.conf.DeclaredJmsObjectImpl;
import com.fenterix.clerk.conf.EntityManagerWrapper;
import com.fenterix.clerk.conf.JmsConf;
import com.fenterix.clerk.conf.handler.ConfigurationHandler;
import com.fenterix.clerk.conf.handler.JmsConfigHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import net.sf.ehcache.Element;

public class JmsConfImpl extends GeneralConfImpl implements JmsConf {

	private JmsConfigHandler jmsHandler = null;
	
	public JmsConfImpl(String project, EntityManagerWrapper entityManagerWrapper,ConfigurationHandler confHandler){
		super(project, entityManagerWrapper, confHandler);	
		this.jmsHandler = confHandler.getJmsHandler();
	}
	
	/**
	 * Builds an object with only id and name set, stores it and returns it for further changes.
	 */
	public DeclaredJmsObject add(String id, String name) {
		DeclaredJmsObject dm = new DeclaredJmsObjectImpl(id,name);
		add(dm);
		return dm;
	}

	/**
	 * Adding changes both the full list and the id list, so removeCache is called twice. With "id"
	 * it evicts {JMS_CONFIG} and the id list; with the new id it evicts any cached entry for that
	 * id, including a null cached by an earlier get.
	 */
	@Override
	public void add(DeclaredJmsObject jms) {
		String newConfig = jmsHandler.add(jms);			
		boolean hasChanged = updateSubConfiguration("JMS_CONFIG",newConfig);
		if(hasChanged){
			removeCache("JMS_CONFIG","id");
			removeCache("JMS_CONFIG",jms.getId());
		}
	}

	/**
	 * Only the full list and this object's entry are evicted; the cached id list is left as is.
	 */
	@Override
	public void update(DeclaredJmsObject jms) {
		String newConfig = jmsHandler.update(jms);			
		boolean hasChanged = updateSubConfiguration("JMS_CONFIG",newConfig);
		if(hasChanged){
			removeCache("JMS_CONFIG",jms.getId());
		}
	}

	/**
	 * Evicts the same keys as add, in reverse order, since removing an object changes both the
	 * list and the id list.
	 */
	public void delete(String id) {
		String newConfig = jmsHandler.delete(id);			
		boolean hasChanged = updateSubConfiguration("JMS_CONFIG",newConfig);
		if(hasChanged){
			removeCache("JMS_CONFIG",id);
			removeCache("JMS_CONFIG","id");
		}
	}

	/**
	 * Fails with IllegalArgumentException when no object has that id; otherwise the changed object
	 * is written through update, which persists the whole JMS configuration.
	 */
	public void setName(String id, String name) {
		DeclaredJmsObject dm = get(id);
		if (dm == null) {
			throw new IllegalArgumentException(String.format("No configuration with id '%s' has been found", id));
		}
		dm.setName(name);
		update(dm);
	}

	public void setDescription(String id, String description) {
		DeclaredJmsObject dm = get(id);
		if (dm == null) {
			throw new IllegalArgumentException(String.format("No configuration with id '%s' has been found", id));
		}
		dm.setDescription(description);
		update(dm);
		
	}

	/**
	 * A null id is rejected. On a miss the handler result is cached even when it is null, so an
	 * unknown id stays unknown until add or delete evicts its entry.
	 */
	@Override
	public DeclaredJmsObject get(String id) {
		checkNonNull(id,"configuration id");
		Set<String> key = buildKey("JMS_CONFIG",id);
		Element element = getConfCache().get(key);		
		if(element!=null){
			return (DeclaredJmsObject)element.getObjectValue();
		}
		DeclaredJmsObject jms = jmsHandler.get(id);
		element = new Element(key, jms);
		getConfCache().put(element);
		return jms;
	}

	/**
	 * Linear scan of list(). Entries without a name are skipped, the first exact case-sensitive
	 * match wins, and null is returned when none match.
	 */
	public DeclaredJmsObject getFromName(String name) {
		checkNonNull(name,"configuration name");
		List<DeclaredJmsObject> configs = this.list();
		for ( DeclaredJmsObject conf : configs) {
			if (conf.getName() != null)
			{
				if (conf.getName().equals(name))
					return conf;
			}
		}
		return null;
	}

	/**
	 * Built from the handler's list in its order and cached under the literal "id" key, which is
	 * why add and delete evict that key.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<String> listIds() {
		Set<String> key = buildKey("JMS_CONFIG","id");
		Element element = getConfCache().get(key);
		if(element!=null){
			return (List<String>)element.getObjectValue();
		}
		List<String> idJmss = new ArrayList<String>();
		for(DeclaredJmsObject jms : jmsHandler.list()){
			idJmss.add(jms.getId());		
		}
		element = new Element(key, idJmss);
		getConfCache().put(element);
		return idJmss;
	}

	/**
	 * Cached under the bare sub-configuration key, which every removeCache call evicts first.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<DeclaredJmsObject> list() {
		List<DeclaredJmsObject> jmss = null;
		Set<String> key = buildKey("JMS_CONFIG");
		Element element = getConfCache().get(key);
		if(element!=null){
			return (List<DeclaredJmsObject>)element.getObjectValue();
		}
		
		jmss = jmsHandler.list();
		element = new Element(key, jmss);
		getConfCache().put(element);
		return jmss;
	}

	@Override
	public void setTopicConnectionFactory(String id, String connectionFactory) {
		DeclaredJmsObject dm = get(id);
		if (dm == null) {
			throw new IllegalArgumentException(String.format("No configuration with id '%s' has been found", id));
		}
		dm.setTopicConnectionFactory(connectionFactory);
		update(dm);
	}

	@Override
	public void setQueueConnectionFactory(String id, String connectionFactory) {
		DeclaredJmsObject dm = get(id);
		if (dm == null) {
			throw new IllegalArgumentException(String.format("No configuration with id '%s' has been found", id));
		}
		dm.setQueueConnectionFactory(connectionFactory);
		update(dm);
	}

	/**
	 * Read straight from the handler, not from the cache, so it reflects setDefaultJmsConfigId
	 * without any cache eviction.
	 */
	@Override
	public String getDefaulJmsConfigId(){		
	    return jmsHandler.getDefaultJmsConfigId();	   
	}
	
	/**
	 * The change result is ignored here; the new default is persisted like any other JMS change.
	 */
	@Override
	public void setDefaultJmsConfigId(String id){
		updateSubConfiguration("JMS_CONFIG",jmsHandler.setDefaultJmsConfigId(id));
	}

	@Override
	public void setQueue(String id, String queue) {
		DeclaredJmsObject dm = get(id);
		if (dm == null) {
			throw new IllegalArgumentException(String.format("No configuration with id '%s' has been found", id));
		}
		dm.setQueue(queue);
		update(dm);
	}

	@Override
	public void setTopic(String id, String topic) {
		DeclaredJmsObject dm = get(id);
		if (dm == null) {
			throw new IllegalArgumentException(String.format("No configuration with id '%s' has been found", id));
		}
		dm.setTopic(topic);
		update(dm);
	}

	public void setJmsServer(String id, String server) {
		DeclaredJmsObject dm = get(id);
		if (dm == null) {
			throw new IllegalArgumentException(String.format("No configuration with id '%s' has been found", id));
		}
		dm.setJmsServer(server);
		update(dm);
	}
	
	//TEST JNDI
	public boolean testConnectionFactory(String connectionFactoryJndiName) {
		// Reports whether a JNDI lookup of the name returns an object. A NamingException is logged
		// as a warning and gives false, and the context is closed in finally whether or not the
		// lookup worked.
		InitialContext initialContext = null;
		ConnectionFactory connectionFactory = null;
		try {
			initialContext = new InitialContext();
			connectionFactory = (ConnectionFactory) initialContext.lookup(connectionFactoryJndiName);
		}
		catch( NamingException e )
		{
			LOG.warn(e.getMessage(), e);
		}
		finally
		{
			if ( initialContext != null )
			{
				try
				{
					initialContext.close();
				}
				catch ( NamingException e )
				{
					LOG.error(e.getMessage(), e);
				}
			}
		}
		return (connectionFactory != null);
	}
	
	/**
	 * Same lookup and cleanup as testConnectionFactory, but the found object is cast to a JMS
	 * Destination.
	 */
	public boolean testDestination(String destinationJndiName) {
		InitialContext initialContext = null;
		Destination destination = null;
		try
		{
			initialContext = new InitialContext();
			destination = (Destination) initialContext.lookup(destinationJndiName);
		}
		catch( NamingException e )
		{
			LOG.warn(e.getMessage(), e);
			
		}
		finally
		{
			if ( initialContext != null )
			{
				try
				{
					initialContext.close();
				}
				catch ( NamingException e )
				{
					LOG.error(e.getMessage(), e);
				}
			}
		}
		return (destination != null);
	}
}
