package app.binding.xml;

import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import engine.AdContext;

/**
 * Reads a ContentProviderBinder block: the provider's uri, columns, where, args and order
 * attributes, and Variable children (name, column). At the closing tag it queries the provider and
 * sets each variable from the first row; no row or a failed query leaves them unset.
 */
public class ContentProviderBinderParser {
	public AdContext host;
	public ArrayList<String[]> bindings = new ArrayList<String[]>();

	public ContentProviderBinderParser(AdContext theHost) {
		host = theHost;
	}

	public boolean parse(XmlPullParser parser, String endTag) {
		String uri = parser.getAttributeValue(null, "uri");
		String columns = parser.getAttributeValue(null, "columns");
		String where = parser.getAttributeValue(null, "where");
		String args = parser.getAttributeValue(null, "args");
		String order = parser.getAttributeValue(null, "order");
		try {
			int tag;
			while ((tag = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (tag == XmlPullParser.START_TAG && parser.getName().equals("Variable")) {
					bindings.add(new String[]{parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "column")});
				} else if (tag == XmlPullParser.END_TAG && parser.getName().equals(endTag)) {
					query(uri, columns, where, args, order);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void query(String uri, String columns, String where, String args, String order) {
		if (uri == null) return;
		Cursor cursor = null;
		try {
			cursor = host.context.getContentResolver().query(Uri.parse(uri),
					columns == null ? null : columns.split(","), where,
					args == null ? null : args.split(","), order);
			if (cursor == null || !cursor.moveToFirst()) return;
			for (String[] binding : bindings) {
				int index = cursor.getColumnIndex(binding[1]);
				if (binding[0] != null && index >= 0) {
					host.variableCache.setVariable(binding[0], cursor.getString(index));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
	}
}
