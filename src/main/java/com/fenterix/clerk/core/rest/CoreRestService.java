package com.fenterix.clerk.core.rest;

import com.fenterix.clerk.conf.DeclaredJmsObject;
import com.fenterix.clerk.conf.WsConfException;
import com.fenterix.clerk.conf.WsDeclaredHost;
import com.fenterix.clerk.core.rest.util.CollectionWsDeclaredHostAdapter;
import com.fenterix.clerk.core.rest.util.DeclaredJmsObjectAdapter;
import com.fenterix.clerk.core.rest.util.DeclaredMailObjectAdapter;
import com.fenterix.clerk.core.rest.util.DeclaredXmlRdfProcessingObjectAdapter;
import com.fenterix.clerk.core.rest.util.JaxbIdentifiedObject;
import com.fenterix.clerk.core.rest.util.JaxbObjectList;
import com.fenterix.clerk.core.rest.util.JaxbObjectObjectPair;
import com.fenterix.clerk.core.rest.util.LdapInspectorConfAdapter;
import com.fenterix.clerk.core.rest.util.VarMapping;
import com.fenterix.clerk.jndi.LdapInspectorConf;
import com.fenterix.clerk.mail.DeclaredMailObject;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObject;

import java.util.ArrayList;
import java.util.Collection;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlSeeAlso({ ArrayList.class, JaxbObjectObjectPair.class })
@WebService
@Path("/coreService")
@Consumes({ "application/xml" })
@Produces({ "application/xml" })
public interface CoreRestService {

	//GROUPS

	@WebMethod
	@GET
	@Consumes({ "*/*" })
	@Produces({ "*/*" })
	@Path("/getGroupLdapIdentifier/{filter}")
	String getGroupLdapIdentifier(@PathParam("filter") String filter);

	// Takes no input and returns a bare String, so it uses wildcard media types in place of the
	// interface-level XML.
	@WebMethod
	@GET
	@Consumes({ "*/*" })
	@Produces({ "*/*" })
	@Path("/getGroupLdapFilter")
	String getGroupLdapFilter();

	@WebMethod
	@GET
	@Consumes({ "*/*" })
	@Produces({ "*/*" })
	@Path("/getGroupManagement")
	String getGroupManagement();

	/**
	 * Obtiene el identificador de configuracion
	 * por defecto
	 */
	@WebMethod
	@GET
	@Produces({ "*/*" })
	@Path("/defaultLdapConfigId")
	String getDefaultLdapConfigId();
	/**
	 * @param configId
	 *            Id de la configuracion
	 * @return contenido de la configuracion
	 */
	@WebMethod
	@GET
	@Path("/declaredLdap/{id}")
	@XmlJavaTypeAdapter(LdapInspectorConfAdapter.class)
	LdapInspectorConf getDeclaredLdapConf(@PathParam("id") String configId);

	// read single property id

	@WebMethod
	@POST
	@Consumes({ "*/*" })
	@Path("/ldapSearchDefaultSingleProp/{connection}/{filter}")
	JaxbObjectList readLdapSearchDefaultSingleProp(@PathParam("connection") String connection,
			@PathParam("filter") String filter, boolean isUserResult);

	// Only connection and filter come from the URL. searchBase has no @PathParam, so JAX-RS reads
	// it from the POST body. @WebParam gives it a name for the SOAP binding.
	@WebMethod
	@POST
	@Consumes({ "*/*" })
	@Path("/ldapSingleProp/{connection}/{filter}")
	JaxbObjectList readLdapSingleProperty(@PathParam("connection") String connection,
			@PathParam("filter") String filter, @WebParam(name = "searchBase") String searchBase);

	// All three inputs are path segments, so the POST needs no body. With no @Consumes here, the
	// interface-level application/xml applies.
	@WebMethod
	@POST
	@Path("/ldapSearchDefaultSingleUserProp/{connection}/{user}/{property}")
	JaxbObjectList readLdapSearchDefaultSingleUserProp(@PathParam("connection") String connection,
			@PathParam("user") String user, @PathParam("property") String property);

	// Like the method above, but it adds searchBase, which JAX-RS reads from the request body, and
	// accepts any content type.
	@WebMethod
	@POST
	@Consumes({ "*/*" })
	@Path("/ldapSingleUserProp/{connection}/{user}/{property}")
	JaxbObjectList readLdapSingleUserProperty(@PathParam("connection") String connection,
			@PathParam("user") String user, @PathParam("property") String property,
			@WebParam(name = "searchBase") String searchBase);

	@WebMethod
	@GET
	@Path("/isLDAPGroupManagement")
	@Produces({ "*/*" })
	boolean isLDAPGroupManagement();

	// Same shape as isLDAPGroupManagement, but for the user-management flag.
	@WebMethod
	@GET
	@Path("/isLDAPUserManagement")
	@Produces({ "*/*" })
	boolean isLDAPUserManagement();

	/**
	 * @return la ubicacion de obtencion del jar del cliente java del servicio
	 */
	@WebMethod
	@GET
	@Produces({ "*/*" })
	@Path("/wsClientJarLocation")
	String getWsClientJarLocation();

	/**
	 * Obtiene el valor del timeout de una invocacion salida ws
	 */
	@WebMethod
	@Produces({ "*/*" })
	@GET
	@Path("/wsConf/requestTimeout")
	Long getRequestTimeout() throws WsConfException;

	/**
	 * Obtiene la unidad de tiempo para el timeout
	 * 
	 */
	@WebMethod
	@GET
	@Produces({ "*/*" })
	@Path("/wsConf/requestTimeoutUnit")
	String getRequestTimeoutUnit();

	/**
	 * Obtiene los hosts declarados para ir mediante ws
	 */
	@WebMethod
	@GET
	@Path("/wsConf/declaredHosts")
	@XmlJavaTypeAdapter(CollectionWsDeclaredHostAdapter.class)
	Collection<WsDeclaredHost> getAllDeclaredHosts();

	/**
	 * @param hostId
	 * @return contenido de la configuracion
	 */
	@WebMethod
	@GET
	@Path("/declaredHost/{id}")
	@XmlJavaTypeAdapter(DeclaredMailObjectAdapter.class)
	DeclaredMailObject getDeclaredHostMail(@PathParam("id") String hostId);

	/**
	 * @param classURIRef
	 *            URI absoluta de la definicion de la clase
	 * @param timeout
	 *            Tiempo de ejecucion en milisegundos
	 */
	@WebMethod
	@POST
	@Consumes({ "*/*" })
	@Path("/exportClassTable/{classURIRef}/{ep}")
	Response exportClassTable(@PathParam("classURIRef") String classURIRef, @PathParam("ep") String ep,
			@WebParam(name = "timeout") long timeout) throws PersistenceException;

	/**
	 * Importa en la clase indicada desde el csv indicado
	 * csv separado con '|'
	 * 
	 * @param timeout
	 *            Tiempo de ejecucion en milisegundos
	 */
	@WebMethod
	@POST
	@Consumes({ "*/*" })
	@Path("/importClassTable/{csvPath}/{ep}")
	Response importClassTable(@PathParam("csvPath") String csvPath,
			@PathParam("ep") String persistenceEndpointReference, @WebParam(name = "timeout") long timeout)
			throws PersistenceException;

	/**
	 * executeBatch en cliente indicado, solo para procesos batch CSV
	 *
	 * @param component
	 *            nombre de un componente a donde se hara la llamada
	 * @param method
	 *            metodo a llamar
	 * @param params
	 *            Parametros
	 * @param pathResult
	 *            Path resultado
	 * @return Response
	 */
	@WebMethod
	@POST
	@Consumes({ "*/*" })
	@Path("/executeBatch/{component}/{method}/{pathResult}")
	Response executeBatch(@PathParam("component") String component, @PathParam("method") String method,
			@WebParam(name = "params") JaxbObjectList params, @PathParam("pathResult") String pathResult) throws Exception;

	/**
	 * @param idGroup
	 *            Id del grupo necesario para construir la consulta al request
	 */
	@WebMethod
	@GET
	@Consumes({ "*/*" })
	@Produces({ "*/*" })
	@Path("/pushPolicyResult/{idGroup}/{pushPolicyType}")
	String getPushPolicyResult(@PathParam("idGroup") String idGroup,
			@PathParam("pushPolicyType") String pushPolicyType);

	// The wtc value is taken from the path. No media overrides are set, so the String result is
	// declared with the interface-level application/xml.
	@WebMethod
	@GET
	@Path("/getWtcConnectionJndiName/{wtc}")
	String getWtcConnectionJndiName(@PathParam("wtc") String wtc);

	@WebMethod
	@GET
	@Produces({ "*/*" })
	@Path("/xmlRdfProcessingConf/defaultPre")
	String getXmlRdfProcessingDefaultPre();

	// The post-processing counterpart of getXmlRdfProcessingDefaultPre, with the same media type
	// handling.
	@WebMethod
	@GET
	@Produces({ "*/*" })
	@Path("/xmlRdfProcessingConf/defaultPost")
	String getXmlRdfProcessingDefaultPost();

	// The named adapter converts DeclaredXmlRdfProcessingObject to and from a JAXB-bindable form,
	// so it can travel as XML.
	@WebMethod
	@GET
	@Path("/declaredXmlRdfProcessingObject/{id}")
	@XmlJavaTypeAdapter(DeclaredXmlRdfProcessingObjectAdapter.class)
	DeclaredXmlRdfProcessingObject getDeclaredXmlRdfProcessingObject(@PathParam("id") String id);

	// JmsAbstractClient's default-configuration sends call this with the id from
	// getDefaultJmsConfigId. They then read the topic or queue connection factory and destination
	// JNDI names from the result.
	@WebMethod
	@GET
	@Path("/declaredJms/{id}")
	@XmlJavaTypeAdapter(DeclaredJmsObjectAdapter.class)
	DeclaredJmsObject getDeclaredJmsConf(@PathParam("id") String id);

	// JmsAbstractClient's named sends call this. They throw IllegalArgumentException when it
	// returns null, before reading any factory or destination name.
	@WebMethod
	@GET
	@Path("/declaredJmsFromName/{name}")
	@XmlJavaTypeAdapter(DeclaredJmsObjectAdapter.class)
	DeclaredJmsObject getDeclaredJmsConfFromName(@PathParam("name") String name);

	// Gives the id that JmsAbstractClient passes to getDeclaredJmsConf. Callers must make this
	// call first when sending to the default JMS configuration.
	@WebMethod
	@GET
	@Produces({ "*/*" })
	@Path("/defaultJmsConfigId")
	String getDefaultJmsConfigId();

	// =============================================================
	// CSQL BATCH METHODS
	// =============================================================

	@WebMethod
	@POST
	@Path("/buildCsqlBatchQueryParams")
	@Consumes({ "*/*" })
	@Produces({ "*/*" })
	Collection<JaxbIdentifiedObject> buildCsqlBatchQueryParams(
			@WebParam(name = "parameters") Collection<JaxbIdentifiedObject> parameters);

	// Overloads the component/method executeBatch. The paths differ in segment count,
	// /executeBatch/{id} against /executeBatch/{component}/{method}/{pathResult}, so JAX-RS can
	// tell them apart. The parameters collection is the request body.
	@WebMethod
	@POST
	@Path("/executeBatch/{id}")
	@Consumes({ "*/*" })
	@Produces({ "*/*" })
	public Response executeBatch(@PathParam("id") String id,
			@WebParam(name = "parameters") Collection<JaxbIdentifiedObject> parameters);

	// Declared as POST even though it takes no input, so a client must use POST to read the batch
	// variables.
	@WebMethod
	@POST
	@Consumes({ "*/*" })
	@Produces({ "*/*" })
	@Path("/getBatchVariables")
	Collection<VarMapping> getBatchVariables();

	// The batch id is taken as a single path segment, the same form that /executeBatch/{id} uses.
	@WebMethod
	@POST
	@Path("/stopBatch/{id}")
	@Consumes({ "*/*" })
	@Produces({ "*/*" })
	Response stopBatch(@PathParam("id") String id);

	// =============================================================
	// CAMEL
	// =============================================================

	@WebMethod
	@POST
	@Path("/sendByCamel")
	Response sendByCamel(@WebParam(name = "mappings") Collection<JaxbIdentifiedObject> mappings);

	// =============================================================
	// BAS STUFF
	// =============================================================

	@WebMethod
	@POST
	@Path("/buildCsvParams/{mode}")
	@Consumes({ "*/*" })
	@Produces({ "*/*" })
	Collection<JaxbIdentifiedObject> buildCsvParams(Collection<JaxbIdentifiedObject> parameters,
			@PathParam("mode") String mode) throws PersistenceException;

	// Same shape as buildCsvParams: the unannotated collection is the request body, mode comes
	// from the path, and it may throw PersistenceException.
	@WebMethod
	@POST
	@Path("/buildCsvBindingParams/{mode}")
	@Consumes({ "*/*" })
	@Produces({ "*/*" })
	Collection<JaxbIdentifiedObject> buildCsvBindingParams(Collection<JaxbIdentifiedObject> parameters,
			@PathParam("mode") String mode) throws PersistenceException;

	// A GET with a void result, so JAX-RS answers with an empty 204 No Content response.
	@WebMethod
	@GET
	@Consumes({ "*/*" })
	@Produces({ "*/*" })
	@Path("/test")
	void test();
}
