/*
 * Compares PackageRecords by the sign of their timestamp difference and returns only -1 or 1 for
 * unequal times, so the long delta is never cast to int.
 */
package app.records;

import java.util.Comparator;

public final class RecordComparator implements Comparator {
	@Override
	public int compare(Object a, Object b) {
		return compareRecords((PackageRecord) a, (PackageRecord) b);
	}
	
	// Newest first; equal timestamps are ordered by package name.
	public int compareRecords(PackageRecord a, PackageRecord b) {
		long delta = a.getTimestamp() - b.getTimestamp();
		// For timestamps 200 and 100, delta is 100, so the result is -1 and 200 sorts first.
		if (delta != 0) return delta > 0 ? -1 : 1;
		return a.getPackageName().compareTo(b.getPackageName());
	}
}
