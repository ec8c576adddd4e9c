// Stand-in for the maker's library com.fenterix.service: working replacement written from the callers
// (ServiceManager.INSTANCE.getService(Class) in WtcInvocation and ProjectMetadataGenerator).
package com.fenterix.service;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The application's registry of services, keyed by the type they are asked for. The start-up fills
 * it ({@link #register}); a lookup by a type finds the service registered under that type, else the
 * first registered service that is an instance of it.
 */
public final class ServiceManager {

	private static final Logger LOG = LoggerFactory.getLogger(ServiceManager.class);

	public static final ServiceManager INSTANCE = new ServiceManager();

	private final Map<Class<?>, Object> _services = new LinkedHashMap<Class<?>, Object>();

	private ServiceManager() {
	}

	/** Registers (or replaces) the service offered under pType. */
	public synchronized <T> void register(Class<T> pType, T pService) {
		if (pType == null || pService == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		if (!pType.isInstance(pService)) {
			throw new IllegalArgumentException(pService.getClass().getName() + " is no " + pType.getName());
		}
		Object old = _services.put(pType, pService);
		LOG.debug("Service {} registered as {}{}", new Object[] { pService.getClass().getName(), pType.getName(), old == null ? "" : " (replacing one)" });
	}

	/** Removes the service registered under pType. @return it, or null */
	public synchronized Object unregister(Class<?> pType) {
		return _services.remove(pType);
	}

	/**
	 * @return the service for pType
	 * @throws IllegalStateException if none is registered
	 */
	public synchronized <T> T getService(Class<T> pType) {
		Object service = _services.get(pType);
		if (service == null) {
			for (Object candidate : _services.values()) {
				if (pType.isInstance(candidate)) {
					service = candidate;
					break;
				}
			}
		}
		if (service == null) {
			throw new IllegalStateException("No service registered for " + pType.getName());
		}
		return pType.cast(service);
	}

	/** @return true if a service for pType is registered */
	public synchronized boolean hasService(Class<?> pType) {
		if (_services.containsKey(pType)) {
			return true;
		}
		for (Object candidate : _services.values()) {
			if (pType.isInstance(candidate)) {
				return true;
			}
		}
		return false;
	}

	/** Drops every registration (for a restart of the application). */
	public synchronized void clear() {
		_services.clear();
	}
}
