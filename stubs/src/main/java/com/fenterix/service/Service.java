// Stand-in for the maker's library com.fenterix.service: working replacement written from the callers (clerk service
// interfaces RDFXMLMapperService and WsProxyServer extend it).
package com.fenterix.service;

/**
 * Marker of a component offered through the {@link ServiceManager}.
 */
public interface Service {
}
