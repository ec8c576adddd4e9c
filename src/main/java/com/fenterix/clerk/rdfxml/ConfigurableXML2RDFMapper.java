package com.fenterix.clerk.rdfxml;

/**
 * A Mapper that depends on a mode of operation. {@see {@link MapperMode}}
 * 
 * 
 */
public interface ConfigurableXML2RDFMapper extends XML2RDFMapper {

	/**
	 * Get current mode of operation
	 * @return
	 */
	public MapperMode getMode();
	
}
