package app.ui;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javax.xml.stream.XMLResolver;

/**
 * Resolves the standard TALVITEC DTD to a local copy instead of
 * its remote location.
 */
public final class XmlEntityResolver implements XMLResolver
{
	private static ResourceBundle resourceBundle;
	
	private static String publicId;
	private static String systemId;
	private static URL stdDtdLocation;
	
	/**
	 * Runs once at class load; a missing bundle or key throws here and leaves the class unusable.
	 */
	static
	{
		resourceBundle = ResourceBundle.getBundle("com.talvitec.resource.talvitec");
		publicId = resourceBundle.getString("publicID");
		systemId = resourceBundle.getString("systemID");
		stdDtdLocation = ClassLoader.getSystemResource(resourceBundle.getString("dtdResource"));
	}

	public XmlEntityResolver()
	{
	}

	/**
	 * Support for resolving entities from a local copy of the standard
	 * TALVITEC DTD
	 * @see javax.xml.stream.XMLResolver
	 */
	public Object resolveEntity(String pubId, String sysId, String baseURI, String name) {
		// Only an exact match of both the public and the system id is redirected to the local
		// copy; anything else returns null.
		if(publicId.equals(pubId) && systemId.equals(sysId)) {
			try {
				return stdDtdLocation.openStream();
			}
			catch(IOException ex) {
				// On a read failure only a warning is printed, and null is returned.
				System.err.println("Warning: Local DTD not found");
				return null;
			}
		}
		return null;
	}
}
