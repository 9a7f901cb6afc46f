/*
 * Reads XML pull-parser events, passing each ContentProviderBinder child to its own parser and
 * each SensorBinder child to a VariableParser, until the closing tag named by endTag.
 */
package app.binding.xml;

import org.xmlpull.v1.XmlPullParser;

import engine.AdContext;

public class BindingParser {
	public AdContext host;

	public BindingParser(AdContext theHost) {
		host = theHost;
	}

	public boolean parseBinders(XmlPullParser parser, String endTag) {
		int tag;
		try {
			while ((tag = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (tag) {
				case XmlPullParser.START_TAG: {
					if (parser.getName().equals("ContentProviderBinder")) {
						new ContentProviderBinderParser(host).parse(parser, "ContentProviderBinder");
					} else if (parser.getName().equals("SensorBinder")) {
						new VariableParser(host).parseVariables(parser, "SensorBinder");
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					// Only the caller's closing tag ends the loop; false means the document ran
					// out or an exception was printed.
					if (parser.getName().equals(endTag)) {
						return true;
					}
					break;
				}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
