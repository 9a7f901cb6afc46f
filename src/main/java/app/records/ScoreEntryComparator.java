/*
 * Ranks candidate-to-count map entries that belong to a Ranker.Tally.
 */
package app.records;

import java.util.Comparator;
import java.util.Map;

public class ScoreEntryComparator implements Comparator {
	public final Ranker.Tally owner;
	public ScoreEntryComparator(Ranker.Tally owner) {
		this.owner = owner;
	}
	
	@Override
	public int compare(Object a, Object b) {
		// Unchecked casts mean any argument that is not such an entry throws ClassCastException.
		return compareEntries((Map.Entry<Ranker.Candidate, Integer>) a, (Map.Entry<Ranker.Candidate, Integer>) b);
	}
	
	// Higher counts first; equal counts fall back to the candidates' own ordering.
	public int compareEntries(Map.Entry<Ranker.Candidate, Integer> a, Map.Entry<Ranker.Candidate, Integer> b) {
		// With counts 5 for a and 2 for b, delta is 2 - 5 = -3, so the entry with 5 comes first.
		int delta = b.getValue() - a.getValue();
		if (delta != 0) return delta;
		return a.getKey().compareWith(b.getKey());
	}
}
