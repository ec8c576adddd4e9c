package com.fenterix.clerk.ws.wsa.api;

import com.fenterix.clerk.ws.WsFeature;

import java.net.URI;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * WS-Addressing header exposed as a request feature.
 */
public interface WsAddressingHeader extends WsFeature {

	/**
	 * This is the EndpointReference of the recipient of the executor message.
	 * 
	 * @return the Endpoint Reference of the receiver.
	 */
	public URI getDestination();

	/**
	 * The recipient of the message can extract a return call address from within the message, rather than having to rely on the transport
	 * level when this header has been set.
	 * 
	 * @return the EndpointReference of the sender.
	 */
	public EndpointReference getSourceEndpoint();

	/**
	 * Reply EndpointReference: An endpoint reference to be used for sending the reply message.
	 * 
	 * @return the EndpointReference for replies.
	 */
	public EndpointReference getReplyEndpoint();

	/**
	 * This url should be used in messages dispatched in faults cases. If not indicated, the receiver retries to the reply endpoint.
	 * 
	 * @return the url endpoint for dispatch execution fault responses.
	 */
	public EndpointReference getFaultEndpoint();

	/**
	 * Message Action: the intent of the message MUST be unambiguously indicated by the presence of exactly one wsa:Action SOAP header block.
	 * 
	 * @return the Action of this header must be included in the Message that is wrapped by it.
	 */
	public URI getAction();

	/**
	 * Message ID: contains a unique identifier that can be used to request referencing same message. This header is REQUIRED if wsa:ReplyTo
	 * is present, otherwise it is OPTIONAL
	 * 
	 * @return the unique identifier of this message.
	 */
	public URI getMessageID();

	/**
	 * This field is used to identify related messages of special types.
	 * 
	 * @return a Map in which its elments are identified by a QName and relationship, whit its meaning depending on the relationship-type
	 *         attribute.
	 */
	public Map<QName, URI> getRelationship();
	
	/**
	 * Implementations must provide both spellings, getSourceEnpoint and getSourceEndpoint, as
	 * separate methods.
	 */
	public EndpointReference getSourceEnpoint();

	public void setSourceEnpoint(EndpointReference sourceEnpoint);

	/**
	 * Implementations must provide this alongside getMessageID, since both are declared.
	 */
	public URI getMessageId();

	public void setMessageId(URI messageId);

	public void setDestination(URI destination);
	
	public void setReplyEndpoint(EndpointReference replyEndpoint);
	
	public void setFaultEndpoint(EndpointReference faultEndpoint);
	
	public void setAction(URI action);
	
	public void setRelationship(Map<QName, URI> relationship);
}
