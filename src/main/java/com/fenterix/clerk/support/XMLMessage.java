/*
 * Message carrying raw XML bytes together with an XMLStreamReader. The array reference and reader
 * are stored exactly as given, without copying. The no-argument constructor leaves both null until
 * the setters are called.
 */
package com.fenterix.clerk.support;

import javax.xml.stream.XMLStreamReader;

public class XMLMessage extends Message {

	private byte[] xml;
	private XMLStreamReader reader;

	public XMLMessage(byte[] xml, XMLStreamReader reader) {
		this.xml = xml;
		this.reader = reader;
	}
	public XMLMessage () {
		
	}
	public byte[]  getXml() {
		return xml;
	}

	public void setXml(byte[] xml) {
		this.xml = xml;
	}

	public XMLStreamReader getReader() {
		return reader;
	}

	public void setReader(XMLStreamReader reader) {
		this.reader = reader;
	}
}
