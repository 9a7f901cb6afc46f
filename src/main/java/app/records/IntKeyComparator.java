/*
 * Orders group members in ascending order of the integer that Member.codeOf returns, so a member
 * with code 3 sorts before one with code 7.
 */
package app.records;

import java.util.Comparator;

public class IntKeyComparator implements Comparator {
	public final Ranker.Group owner;
	public IntKeyComparator(Ranker.Group owner) {
		this.owner = owner;
	}
	
	@Override
	public int compare(Object a, Object b) {
		return compareCodes((Ranker.Group.Member) a, (Ranker.Group.Member) b);
	}
	
	public int compareCodes(Ranker.Group.Member a, Ranker.Group.Member b) {
		return Ranker.Group.Member.codeOf(a) - Ranker.Group.Member.codeOf(b);
	}
}
