package com.fenterix.clerk.rdfxml;

/**
 * A Mapper that depends on a mode of operation. {@see {@link MapperMode}}
 * 
 * 
 */
public interface ConfigurableRDF2XMLMapper extends RDF2XMLMapper {

	/**
	 * Get current mode of operation
	 * @return
	 */
	public MapperMode getMode();
	
}
