/*
 * Builds a list of item strings and a set of variables from a VarArray element, then keeps each
 * variable's value set to the item chosen by its index expression. parseVarArray fills the
 * parallel items and itemRefs lists and creates one ElementAttribute per variable. Those
 * attributes and any ExtendLoader items then call back into updateProperty and onLoaded, which
 * index into items.
 */
package app.binding.xml;

import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import attribute.ElementAttribute;
import element.ExtendLoader;
import engine.AdContext;

public class VarArrayParser implements ElementAttribute.PropertyListener, ExtendLoader.ItemListener {
	public ArrayList variables, indexNames, items, itemRefs, bindings;
	public String type;
	public AdContext host;

	public VarArrayParser(AdContext theHost) {
		host = theHost;
		variables = new ArrayList();
		indexNames = new ArrayList();
		items = new ArrayList();
		itemRefs = new ArrayList();
		bindings = new ArrayList();
	}

	public boolean parseVarArray(XmlPullParser parser) {
		int tag;
		// The type attribute is read from the current tag, so the parser must sit on the VarArray
		// start tag when this is called.
		type = parser.getAttributeValue(null, "type");
		try {
			tag = parser.next();
			while (tag != XmlPullParser.END_DOCUMENT) {
				switch (tag) {
				case XmlPullParser.START_TAG: {
					if (parser.getName().equals("Var")) {
						String varName;
						Variable var;
						varName = parser.getAttributeValue(null, "name");
						// Variables are shared through the host's cache: an existing one is
						// reused, otherwise a new one is created and cached.
						var = host.variableCache.getVariable(varName);
						if (var == null) {
							var = new Variable(host, varName);
							host.variableCache.cacheVariable(var);
						}
						var.type = type;
						variables.add(var);
						indexNames.add(parser.getAttributeValue(null, "index"));
					} else if (parser.getName().equals("Item")) {
						String value;
						ExtendLoader itemRef;
						value = parser.getAttributeValue(null, "value");
						// Values containing '@' go through ExtendLoader, whose current value is
						// stored now; itemRefs holds the loader at the same index, or null for
						// plain values.
						if (value.contains("@")) {
							itemRef = new ExtendLoader(host, value, this);
							items.add(itemRef.getValue());
							itemRefs.add(itemRef);
						} else {
							items.add(value);
							itemRefs.add(null);
						}
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					if (parser.getName().equals("VarArray")) {
						for (int i = 0; i < variables.size(); i++) {
							Variable var;
							var = (Variable) variables.get(i);
							// Binds variable i to its index expression under the name
							// "<variable>.index", which updateProperty later splits at the last
							// dot.
							bindings.add(new ElementAttribute(host, var.getName() + ".index", (String) indexNames.get(i), 0, this, false));
						}

						return true;
					}
					break;
				}
				}
				tag = parser.next();
			}
			return false;
		} catch (XmlPullParserException xppe) {
			xppe.printStackTrace();
		} catch (Throwable err) {
			err.printStackTrace();
		}
		return false;
	}

	@Override
	public void onLoaded(String propertyName) {
		Iterator it;
		int i;
		it = itemRefs.iterator();
		i = 0;
		while (it.hasNext()) {
			ExtendLoader itemRef;
			itemRef = (ExtendLoader) it.next();
			// Replaces the matching slot in items, keeping it aligned with itemRefs, then
			// re-applies every binding so the variables pick up the new text.
			if (itemRef != null && itemRef.getValue().equals(propertyName)) {
				items.remove(i);
				items.add(i, propertyName);
				break;
			}
			++i;
		}

		it = bindings.iterator();
		while (it.hasNext()) {
			ElementAttribute bind;
			bind = (ElementAttribute) it.next();
			updateProperty(bind.name, bind.getValue());
		}
	}

	@Override
	public void updateProperty(String propertyName, float value) {
		// property names have the form "<variable>.index"
		String varName;
		varName = propertyName.substring(0, propertyName.lastIndexOf('.'));
		Iterator it;
		it = variables.iterator();
		while (it.hasNext()) {
			Variable var;
			var = (Variable) it.next();
			// Out-of-range indexes are ignored and fractions truncate, so with three items an
			// index of 1.7 selects item 1 and 3.0 selects nothing.
			if (var.getName().equals(varName) && value >= 0.0f && value < items.size()) {
				var.setValue((String) items.get((int) value));
				break;
			}
		}
	}
}
