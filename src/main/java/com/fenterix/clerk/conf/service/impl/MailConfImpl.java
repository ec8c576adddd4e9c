/*
 * Manages declared mail server objects for one project with a read-through cache and a
 * write-through handler, both keyed on the "MAIL_CONFIG" section. get, list and listIds consult
 * the configuration cache first and, on a miss, build the value from the mail handler and cache
 * it. add, update and delete send the object to the handler and push the returned configuration
 * string through updateSubConfiguration. They evict cache entries only when a change is reported.
 * The field setters sit on top of get and update, so they depend on both the cache and the
 * handler.
 */
package com.fenterix.clerk.conf.service.impl;

import com.fenterix.clerk.conf.EntityManagerWrapper;
import com.fenterix.clerk.conf.MailConf;
import com.fenterix.clerk.conf.handler.ConfigurationHandler;
import com.fenterix.clerk.conf.handler.MailConfigHandler;
import com.fenterix.clerk.mail.DeclaredMailObject;
import com.fenterix.clerk.mail.DeclaredMailObjectImpl;
import com.fenterix.clerk.mail.MailProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.sf.ehcache.Element;

public class MailConfImpl extends GeneralConfImpl implements MailConf {
	/**
	 * Obtained from the configuration handler in the constructor and used for every read miss and
	 * every write.
	 */
	private MailConfigHandler mailHandler;

	public MailConfImpl(String project, EntityManagerWrapper entityManagerWrapper, ConfigurationHandler confHandler) {
		super(project, entityManagerWrapper, confHandler);
		this.mailHandler = confHandler.getMailHandler();
	}

	/**
	 * Wraps the id and description in a new DeclaredMailObjectImpl and stores it through
	 * add(DeclaredMailObject); the object is returned even if no change was recorded.
	 */
	public DeclaredMailObject add(String mailId, String description) {
		DeclaredMailObject dm = new DeclaredMailObjectImpl(mailId, description);
		add(dm);
		return dm;
	}

	@Override
	public void add(DeclaredMailObject mail) {
		String newConfig = mailHandler.add(mail);
		boolean hasChanged = updateSubConfiguration("MAIL_CONFIG", newConfig);
		// add and delete change the set of ids, so the cached id list under "id" is evicted along
		// with the entry for this mail id.
		if (hasChanged) {
			removeCache("MAIL_CONFIG", "id");
			removeCache("MAIL_CONFIG", mail.getId());
		}
	}

	@Override
	public void update(DeclaredMailObject mail) {
		String newConfig = mailHandler.update(mail);
		boolean hasChanged = updateSubConfiguration("MAIL_CONFIG", newConfig);
		// An update leaves the id as it is, so only this mail's entry is evicted.
		if (hasChanged) {
			removeCache("MAIL_CONFIG", mail.getId());
		}
	}

	public void delete(String mailId) {
		String newConfig = mailHandler.delete(mailId);
		boolean hasChanged = updateSubConfiguration("MAIL_CONFIG", newConfig);
		if (hasChanged) {
			removeCache("MAIL_CONFIG", mailId);
			removeCache("MAIL_CONFIG", "id");
		}
	}

	/**
	 * Every setter below keeps this order: fetch via get (cache first), throw
	 * IllegalArgumentException naming the id when nothing is found, change the one field, then
	 * call update. The update lets the handler store the change and evicts the per-id entry.
	 */
	public void setName(String pMailId, String pName) {
		DeclaredMailObject dm = get(pMailId);
		if (dm == null) {
			throw new IllegalArgumentException(String.format("No configuration with id '%s' has been found", pMailId));
		}
		dm.setName(pName);
		update(dm);
	}

	public void setDescription(String pMailId, String pDescription) {
		DeclaredMailObject dm = get(pMailId);
		if (dm == null) {
			throw new IllegalArgumentException(String.format("No configuration with id '%s' has been found", pMailId));
		}
		dm.setDescription(pDescription);
		update(dm);
	}
	
	public void setHostname(String pMailId, String _hostname) {
		DeclaredMailObject dm = get(pMailId);
		if (dm == null) {
			throw new IllegalArgumentException(String.format("No configuration with id '%s' has been found", pMailId));
		}
		dm.setHostname(_hostname);
		update(dm);
	}

	/**
	 * The port is passed on as given; no range check is made here.
	 */
	public void setPort(String pMailId, int _port) {
		DeclaredMailObject dm = get(pMailId);
		if (dm == null) {
			throw new IllegalArgumentException(String.format("No configuration with id '%s' has been found", pMailId));
		}
		dm.setPort(_port);
		update(dm);
	}
	
	public void setUser(String pMailId, String _user) {
		DeclaredMailObject dm = get(pMailId);
		if (dm == null) {
			throw new IllegalArgumentException(String.format("No configuration with id '%s' has been found", pMailId));
		}
		dm.setUser(_user);
		update(dm);
	}

	public void setPassword(String pMailId, String _password) {
		DeclaredMailObject dm = get(pMailId);
		if (dm == null) {
			throw new IllegalArgumentException(String.format("No configuration with id '%s' has been found", pMailId));
		}
		dm.setPassword(_password);
		update(dm);
	}

	public void setSsl(String pMailId, boolean _ssl) {
		DeclaredMailObject dm = get(pMailId);
		if (dm == null) {
			throw new IllegalArgumentException(String.format("No configuration with id '%s' has been found", pMailId));
		}
		dm.setSsl(_ssl);
		update(dm);
	}

	public void setTls(String pMailId, boolean _tls) {
		DeclaredMailObject dm = get(pMailId);
		if (dm == null) {
			throw new IllegalArgumentException(String.format("No configuration with id '%s' has been found", pMailId));
		}
		dm.setTls(_tls);
		update(dm);
	}
	
	/**
	 * The protocol value is stored as passed, null included, since only the looked-up object is
	 * checked.
	 */
	public void setProtocol(String pMailId, MailProtocol _mailProtocol) {
		DeclaredMailObject dm = get(pMailId);
		if (dm == null) {
			throw new IllegalArgumentException(String.format("No configuration with id '%s' has been found", pMailId));
		}
		dm.setProtocol(_mailProtocol);
		update(dm);
	}

	
	@Override
	public DeclaredMailObject get(String mailId) {
		Set key = buildKey("MAIL_CONFIG", mailId);
		Element element = getConfCache().get(key);
		if (element != null) {
			return (DeclaredMailObject) element.getObjectValue();
		}
		// Whatever the handler returns, including null for an unknown id, is cached, and a cached
		// null is returned as a hit on later calls.
		DeclaredMailObject mail = mailHandler.get(mailId);
		element = new Element(key, mail);
		getConfCache().put(element);
		return mail;
	}

	public List<String> listIds() {
		// Kept apart from the full list so that add and delete can evict just the id list; on a
		// miss the ids come from the handler's list, not from list().
		Set key = buildKey("MAIL_CONFIG", "id");
		Element element = getConfCache().get(key);
		if (element != null) {
			return (List<String>) element.getObjectValue();
		}
		List<String> idMails = new ArrayList<>();
		for(DeclaredMailObject mail : mailHandler.list()) {
			idMails.add(mail.getId());
		}
		element = new Element(key, idMails);
		getConfCache().put(element);
		return idMails;
	}

	public List<DeclaredMailObject> list() {
		List<DeclaredMailObject> mails = null;
		Set key = buildKey("MAIL_CONFIG");
		Element element = getConfCache().get(key);
		if (element != null) {
			return (List<DeclaredMailObject>) element.getObjectValue();
		}
		// On a miss the handler's list is cached as returned under the single-part section key;
		// add, update and delete evict only the "id" key and per-id keys.
		mails = mailHandler.list();
		element = new Element(key, mails);
		getConfCache().put(element);
		return mails;
	}
}
