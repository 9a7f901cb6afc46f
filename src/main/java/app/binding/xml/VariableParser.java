/*
 * Collects sensor variable names by index from Variable children and, when endTag closes,
 * registers them with the element's type attribute on the host's sensor binders.
 */
package app.binding.xml;

import org.xmlpull.v1.XmlPullParser;

import engine.AdContext;

public class VariableParser {
	public String[] variables;
	public AdContext host;

	public VariableParser(AdContext theHost) {
		host = theHost;
		variables = new String[4];
	}

	public boolean parseVariables(XmlPullParser parser, String endTag) {
		int tag;
		String variables_;
		variables_ = parser.getAttributeValue(null, "type");
		try {
			while ((tag = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (tag) {
				case XmlPullParser.START_TAG: {
					if (parser.getName().equals("Variable")) {
						int index;
						// Indexes must parse as integers from 0 to 3; anything else throws, is
						// printed, and the method returns false without registering.
						index = Integer.parseInt(parser.getAttributeValue(null, "index"));
						variables[index] = parser.getAttributeValue(null, "name");
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					if (parser.getName().equals(endTag)) {
						host.sensorBinders.register(variables_, variables);
						return true;
					}
				}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
