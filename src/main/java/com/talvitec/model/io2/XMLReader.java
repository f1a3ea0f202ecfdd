package com.talvitec.model.io2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLResolver;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Opens model files for reading with StAX. Entities and the DTD named in the DOCTYPE are resolved
 * through the installed resolver; without one, external entities read as empty.
 */
public class XMLReader {
	/**
	 * The resolver is static: setting it affects every reader opened later. The default resolver
	 * returns an empty stream for every entity.
	 */
	private static XMLResolver resolver = new XMLResolver() {
		public Object resolveEntity(String publicID, String systemID, String baseURI, String namespace) {
			return new ByteArrayInputStream(new byte[0]);
		}
	};

	public static void setXMLResolver(XMLResolver xmlResolver) {
		resolver = xmlResolver;
	}

	public static XMLStreamReader open(InputStream in, String systemId) throws XMLStreamException {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// DTD support is on so that the DOCTYPE is processed through the resolver.
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.TRUE);
		// With coalescing, adjacent text and CDATA arrive as one text event.
		factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
		factory.setXMLResolver(resolver);
		return factory.createXMLStreamReader(systemId, in);
	}
}
