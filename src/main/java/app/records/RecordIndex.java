/*
 * Builds a package-name map once, in the constructor, from the source's items. Later changes to
 * the source are not seen. When two records share a name, the one listed last wins.
 */
package app.records;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordIndex {
	public Source provider;
	public interface Source {
		List items();
	}
	public Map index = new HashMap();
	
	public RecordIndex(Source provider) {
		this.provider = provider;
		List records = provider.items();
		for (Object record: records) {
			PackageRecord pkg = (PackageRecord) record;
			index.put(pkg.getPackageName(), pkg);
		}
	}
	
	public List getRecords() {
		// Returns a new list each call, in the map's unspecified order rather than record order.
		return new ArrayList(index.values());
	}
}
