/*
 * Wraps a JNDI DirContext to run LDAP subtree searches and attribute modifications against a
 * server described by an LdapInspectorConf. connect builds the JNDI environment from the
 * configuration and opens the context with retries. Every search and modify method then uses that
 * shared context, which is transient and so is null after deserialization until connect runs
 * again. The three read paths (search, readProperties, readSingleProperty) first look up a
 * set-based key in the Ehcache "ldap" cache and query the server only on a miss, storing what they
 * get. User lookups build an sAMAccountName filter from the escaped user name, and write methods
 * call the context directly without using the cache.
 */
package com.fenterix.clerk.jndi;

import com.fenterix.clerk.cache.ClerkCacheManagerImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * LdapInspectorImpl allows basic LDAP queries.
 * <p>
 * It implements methods for lookups and updates and maintains a connection to
 * an LDAP server.
 * </p>
 * <p>
 * This implementation lies on top of a LdapInspectorConf object and is highly
 * dependent on the latter. An instance cannot be created without it.
 * </p>
 *
 */
public class LdapInspectorImpl implements LdapInspector, Serializable {

    // <static members>
    private static final Logger LOG = LoggerFactory.getLogger(LdapInspectorImpl.class);
    private static final long serialVersionUID = 1415604558210064570L;

    // <instance members>
    private transient DirContext _ctx; // DirContext holds a connection so it should not be serialized
    /**
     * Source of the provider URL, security mode, principal, credentials and default search base;
     * set once in the constructor and never null.
     */
    private LdapInspectorConf _conf;

    /**
     * Constructor method. Initializes an instance using the configuration
     * properties provided within construction.
     *
     * @param pConf
     */
    public LdapInspectorImpl(LdapInspectorConf pConf) {
        // checkNonNull throws IllegalArgumentException for null, so a missing configuration fails
        // at construction rather than at the first connect.
        _conf = checkNonNull(pConf);
    }

    /**
     * Reports only whether a context object is held; it does not contact the server, so a dropped
     * connection still counts as connected.
     */
    public boolean isConnected() {
        return this._ctx != null;
    }

    public LdapInspectorConf getConf() {
        return _conf;
    }

    /**
     * Closes any held context before connecting, so each call opens a fresh connection. Without
     * the disconnect, connect would open nothing, because its retry loop runs only while _ctx is
     * null.
     */
    public void ensureConnection() throws Exception {
        if (this.isConnected()) {
            this.disconnect();
        }
        this.connect();
    }

    public String getDefaultSearchBase() throws NamingException {
        return _conf.getDefaultSearchBase();
    }

    public void connect() throws Exception {
        LOG.debug("-> connect()");

        Properties env = new Properties();
        // Provider class of the JDK's built-in LDAP service provider.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        // Referrals returned by the server are not followed, so only entries held by the
        // configured server appear in results.
        env.put(Context.REFERRAL, "ignore");
        // A default that the switch below can override to "none".
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.PROVIDER_URL, _conf.getProviderUrl());

        // NONE, and SIMPLE with a null or empty principal, both connect anonymously with no
        // principal or credentials sent. Any other mode throws IllegalStateException before any
        // connection attempt.
        switch (_conf.getSecurity()) {
            case NONE:
                env.put(Context.SECURITY_AUTHENTICATION, "none");
                break;
            case SIMPLE:
                String principal = _conf.getPrincipal();
                if (principal == null || principal.isEmpty()) { // No security
                    env.put(Context.SECURITY_AUTHENTICATION, "none");
                } else {
                    env.put(Context.SECURITY_PRINCIPAL, principal);
                    env.put(Context.SECURITY_CREDENTIALS, _conf.getCredentials());
                }
                break;
            default:
                throw new IllegalStateException("Invalid configuration scheme: " + _conf.getSecurity());
        }
        // The value is in milliseconds and is read by the JNDI LDAP provider for each connection
        // attempt.
        env.put("com.sun.jndi.ldap.connect.timeout", "10000"); // 10 segundos

        // <retry connection 3 times>
        for (int i = 0; _ctx == null; i++) {
            // Attempts run with i = 0, 1, 2, 3. The first three failures each wait 10 seconds, and
            // the fourth marks the instance invalid and rethrows. A server that never answers
            // therefore costs up to four 10-second connect timeouts plus three 10-second waits.
            try {
                setCtx(new InitialLdapContext(env, null));
            } catch (NamingException e) {
                if (i == 3) {
                    setInvalid();
                    throw e;
                } else {
                    try {
                        LOG.debug("Connection attempt failed: {}; next attempt in 10s...", e.getMessage());
                        Thread.sleep(10000);
                    } catch (InterruptedException iex) {
                        setInvalid();
                        throw e;
                    }
                }
            }
        }
        LOG.debug("<- connect()");
    }

    /**
     * Marks this instance as invalid.
     */
    protected void setInvalid() {
        // Nothing in this class sets the flag back to true; connect clears it after the final
        // failed attempt or an interrupted wait.
        _valid = false;
    }

    /**
     * Sets the underlying ldap context.
     *
     * @param pCtx
     */
    protected void setCtx(DirContext pCtx) {
        // connect stores each new context through this method; because it is protected, subclasses
        // can also supply a context here.
        _ctx = pCtx;
    }

    /**
     *
     * @return the underlying ldap context used.
     */
    protected DirContext getCtx() {
        return _ctx;
    }
    /**
     * Starts true for a new instance and, being non-transient, keeps its value across
     * serialization.
     */
    private boolean _valid = true;

    @Override
    public boolean isValid() {
        return _valid;
    }

    /**
     * _ctx is set to null only after close returns normally. If close throws, the error is logged,
     * the reference is kept and isConnected still returns true.
     */
    public void disconnect() {
        if (_ctx != null) {
            try {
                _ctx.close();
                _ctx = null;
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
            }
        }
    }

    public List<Map<String, List>> search(String pFilter, String[] pProperties) throws Exception {
        return search(pFilter, this.getDefaultSearchBase(), pProperties);
    }

    /**
     * Each matching entry becomes one map holding the requested attributes present on that entry,
     * each as a list of all its values, plus a "fullName" entry with the entry's distinguished
     * name. Because "fullName" is put last, it replaces a requested attribute of that name. No
     * matches yields an empty list, which is cached like any other result.
     */
    public List<Map<String, List>> search(String pFilter, String pSearchBase, String[] pProperties) throws Exception {
        checkNonNull(pSearchBase);
        checkNonNull(pFilter);
        checkNonNull(pProperties);

        LOG.debug("-> search( {}, {}, {} )", new Object[]{pFilter, pSearchBase, pProperties});

        // For example, filter "(uid=a)", base "dc=x" and properties {"mail","cn"} give
        // {"(uid=a)","dc=x","A","mail","cn"}. Property order does not matter, so {"cn","mail"}
        // maps to the same cache entry.
        final Set searchKey = buildKey(pFilter, pSearchBase, ResultType.SEARCH, pProperties);
        Cache ldapCache = getLdapCache();

        Element element = ldapCache.get(searchKey);
        if (element == null) {
            List<Map<String, List>> result = new ArrayList<Map<String, List>>();
            SearchControls sctls = new SearchControls();
            sctls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            sctls.setReturningAttributes(pProperties);
            // On a cache miss this needs a context opened by connect; the shared _ctx is used as
            // is.
            NamingEnumeration dirObjects = _ctx.search(pSearchBase, pFilter, sctls);

            while (dirObjects.hasMoreElements()) {
                SearchResult dirObject = (SearchResult) dirObjects.next();
                Attributes atts = dirObject.getAttributes();
                Map<String, List> values = new HashMap<String, List>(pProperties.length);
                for (String prop : pProperties) {
                    Attribute attribute = atts.get(prop);
                    if (attribute != null) {
                        values.put(prop, Collections.list(attribute.getAll()));
                    }
                }
                values.put("fullName", Collections.singletonList(dirObject.getNameInNamespace()));
                result.add(values);
            }

            element = new Element(searchKey, result);
            ldapCache.put(element);
            LOG.debug("{} <- search", result);
            return result;
        } else {
            Object ret = element.getObjectValue();
            LOG.debug("Ldap cache hit");
            LOG.debug("{} <- search", ret);
            return (List) ret;
        }
    }

    /**
     * One-letter codes put into cache keys so that the three read methods, which cache different
     * shapes (a list of maps, a merged map, a flat list), keep their entries apart for the same
     * filter, base and properties.
     */
    private enum ResultType {

        SEARCH("A"),
        PROPERTIES("B"),
        SINGLE_PROPERTY("C");

        private ResultType(String pCode) {
            _code = pCode;
        }

        public String getCode() {
            return _code;
        }
        private String _code;
    }

    /**
     * Callers have already rejected a null filter or base. readSingleProperty passes a single
     * property through the varargs, the other readers an array.
     */
    private Set<String> buildKey(String pFilter, String pSearchBase, ResultType pResultType, String... pProperties) {
        // Unordered key made of filter, search base, result type code and properties
        final Set<String> searchKey = new HashSet<String>(4);
        searchKey.add(pFilter);
        searchKey.add(pSearchBase);
        searchKey.add(pResultType.getCode());
        Collections.addAll(searchKey, pProperties);
        return searchKey;
    }

    /**
     * Escapes the special characters of an LDAP filter value (RFC 4515).
     */
    private static String escapeFilterValue(String pValue) {
        // For example, "a*(b)" becomes "a\2a\28b\29". Every other character, including non-ASCII,
        // is copied unchanged.
        if (pValue == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(pValue.length());
        for (char c : pValue.toCharArray()) {
            switch (c) {
                case '\\':
                    sb.append("\\5c");
                    break;
                case '*':
                    sb.append("\\2a");
                    break;
                case '(':
                    sb.append("\\28");
                    break;
                case ')':
                    sb.append("\\29");
                    break;
                case '\0':
                    sb.append("\\00");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    public Map<String, List> readUserProperties(String pUser, String[] pProperties) throws Exception {
        return readUserProperties(pUser, this.getDefaultSearchBase(), pProperties);
    }

    public Map<String, List> readProperties(String pFilter, String[] pProperties) throws Exception {
        return readProperties(pFilter, this.getDefaultSearchBase(), pProperties);
    }

    /**
     * Unlike search, values from all matching entries are merged per attribute: two entries with
     * one "mail" value each give {"mail": [v1, v2]}. Attributes found on no entry are absent from
     * the map, and entry names are not returned.
     */
    public Map<String, List> readProperties(String pFilter, String pSearchBase, String[] pProperties) throws Exception {
        checkNonNull(pSearchBase);
        checkNonNull(pFilter);
        checkNonNull(pProperties);

        LOG.debug("-> readProperties( {}, {}, {} )", new Object[]{pFilter, pSearchBase, pProperties});

        final Set key = buildKey(pFilter, pSearchBase, ResultType.PROPERTIES, pProperties);
        Cache ldapCache = getLdapCache();

        Element element = ldapCache.get(key);
        // On a hit, the stored value is returned and no server query is made.
        if (element == null) { // Ehcache still returns null for non-existing elements
            Map<String, List> result = new HashMap<String, List>(pProperties.length);
            SearchControls sctls = new SearchControls();
            sctls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            sctls.setReturningAttributes(pProperties);
            NamingEnumeration dirObjects = _ctx.search(pSearchBase, pFilter, sctls);

            while (dirObjects.hasMoreElements()) {
                SearchResult dirObject = (SearchResult) dirObjects.next();
                Attributes atts = dirObject.getAttributes();

                for (String prop : pProperties) {
                    Attribute attribute = atts.get(prop);
                    if (attribute != null) {
                        List values = result.get(prop);
                        if (values == null) {
                            values = new ArrayList<Object>(3);
                            result.put(prop, values);
                        }
                        values.addAll(Collections.list(attribute.getAll()));
                    }
                }
            }
            element = new Element(key, result);
            ldapCache.put(element);
            LOG.debug("{} <- readProperties", result);
            return result;
        } else {
            LOG.debug("Ldap cache hit");
            Object ret = element.getObjectValue();
            LOG.debug("{} <- readProperties", ret);
            return (Map) ret;
        }
    }

    public Map<String, List> readUserProperties(String pUser, String pSearchBase, String[] pProperties) throws Exception {
        // The user name is escaped before formatting, so characters such as '*' or ')' match
        // literally and cannot change the filter's structure; the filter further requires the
        // person category and the user class.
        return readProperties(String.format("(&(objectCategory=person)(objectClass=user)(&(sAMAccountName=%s)))", escapeFilterValue(pUser)), pSearchBase, pProperties);
    }

    @Override
    public List readSingleUserProperty(String pUser, String pProperty) throws Exception {
        return readSingleUserProperty(pUser, this.getDefaultSearchBase(), pProperty);
    }

    @Override
    public List readSingleUserProperty(String pUser, String pSearchBase, String pProperty) throws Exception {
        return readSingleProperty(String.format("(&(objectCategory=person)(objectClass=user)(&(sAMAccountName=%s)))", escapeFilterValue(pUser)), pSearchBase, pProperty);
    }

    @Override
    public List readSingleProperty(String pFilter, String pProperty) throws Exception {
        return readSingleProperty(pFilter, this.getDefaultSearchBase(), pProperty);
    }

    @Override
    public List readSingleProperty(String pFilter, String pSearchBase, String pProperty) throws Exception {
        checkNonNull(pSearchBase);
        checkNonNull(pFilter);
        checkNonNull(pProperty);

        LOG.debug("-> readSingleProperty( {}, {}, {} )", new Object[]{pFilter, pSearchBase, pProperty});

        // For the same filter and base, this key differs from the key of readProperties with just
        // that property only by code "C" instead of "B".
        final Set key = buildKey(pFilter, pSearchBase, ResultType.SINGLE_PROPERTY, pProperty);
        Cache ldapCache = getLdapCache();

        Element element = ldapCache.get(key);
        if (element == null) {
            List result = new ArrayList<Object>(3);
            String[] objAttribs = {pProperty};
            SearchControls sctls = new SearchControls();
            sctls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            sctls.setReturningAttributes(objAttribs);
            NamingEnumeration dirObjects = _ctx.search(pSearchBase, pFilter, sctls);

            while (dirObjects.hasMoreElements()) {
                SearchResult dirObject = (SearchResult) dirObjects.next();
                Attributes atts = dirObject.getAttributes();
                Attribute attribute = atts.get(pProperty);
                if (attribute != null) {
                    result.addAll(Collections.list(attribute.getAll()));
                }
            }

            element = new Element(key, result);
            ldapCache.put(element);
            LOG.debug("{} <- readSingleProperty", result);
            return result;
        } else {
            LOG.debug("Ldap cache hit");
            Object ret = element.getObjectValue();
            LOG.debug("{} <- readSingleProperty", ret);
            return (List) ret;
        }
    }

    /**
     * <p>
     * Modifies a single LDAP object entry, replacing every given attribute
     * with its mapped value.
     * </p>
     */
    public void updateLdapObject(Map<String, String> attribute, String filter) throws Exception {
        // Each map entry becomes a REPLACE modification with one string value, and all of them go
        // in a single modifyAttributes call. The filter argument is used as the name of the entry
        // to modify, not as a search filter. An empty map sends an empty modification array.
        LOG.debug("-> updateLdapObject( {}, {} )", filter, attribute.keySet());

        ModificationItem[] mods = new ModificationItem[attribute.size()];

        int i = 0;
        for (Map.Entry<String, String> attr : attribute.entrySet()) {
            // change for this attribute
            Attribute mod = new BasicAttribute(attr.getKey(), attr.getValue());
            // The array is sized from the map, so the entry-set iteration fills it exactly.
            mods[i++] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, mod);
        }

        _ctx.modifyAttributes(filter, mods);
        LOG.debug("<- updateLdapObject successfully");
    }

    public void removeLdapAttribute(String pAttribute, String pFilter) throws Exception {
        // REMOVE_ATTRIBUTE with an attribute that has no values deletes every value of that
        // attribute on the named entry.
        _ctx.modifyAttributes(checkNonNull(pFilter),
                new ModificationItem[]{new ModificationItem(DirContext.REMOVE_ATTRIBUTE, new BasicAttribute(pAttribute))});
    }

    public void removeLdapAttributeValues(String pAttribute, Collection pAttributeValues, String pFilter) throws Exception {
        checkNonNull(pAttribute);
        checkNonNull(pAttributeValues);
        checkNonNull(pFilter);

        // The early return matters: an attribute with no values passed to REMOVE_ATTRIBUTE would
        // delete the whole attribute instead of nothing.
        if (pAttributeValues.isEmpty()) {
            return;
        }
        modifyItems(pAttribute, pAttributeValues, pFilter, DirContext.REMOVE_ATTRIBUTE);
    }

    public void setLdapAttributeValues(String pAttribute, Collection pAttributeValues, boolean pReplace,
            String pFilter) throws Exception {
        checkNonNull(pAttribute);
        checkNonNull(pAttributeValues);
        checkNonNull(pFilter);

        // With pReplace true, the given values replace all current ones, and an empty collection
        // removes the attribute. With false, the values are added to those already present.
        modifyItems(pAttribute, pAttributeValues, pFilter, pReplace ? DirContext.REPLACE_ATTRIBUTE : DirContext.ADD_ATTRIBUTE);
    }

    /**
     * Collects all values into one attribute, so the change is a single modification item sent in
     * one call.
     */
    private void modifyItems(String pAttribute, Collection pAttributeValues, String pFilter,
            int pMod) throws NamingException {
        BasicAttribute ba = new BasicAttribute(pAttribute);
        for (Iterator i = pAttributeValues.iterator(); i.hasNext();) {
            ba.add(i.next());
        }
        ModificationItem mi = new ModificationItem(pMod, ba);
        _ctx.modifyAttributes(pFilter, new ModificationItem[]{mi});
    }

    private Cache getLdapCache() {
        // The cache is looked up by name on every call; this instance holds no reference to it.
        return ClerkCacheManagerImpl.getCacheManager().getCache("ldap");
    }

    /**
     * Returns its argument, so a caller can validate and use it in one expression, as the
     * constructor and removeLdapAttribute do.
     */
    protected static <T> T checkNonNull(T pParam) {
        if (pParam == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return pParam;
    }

    /**
     * Closes the context when the instance is finalized, after the superclass finalizer runs;
     * disconnect logs close failures rather than throwing them.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.disconnect();
    }
}
