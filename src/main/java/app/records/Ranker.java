package app.records;

/**
 * Ranking of records: members of a group ordered by their code (IntKeyComparator), candidates of
 * a tally ordered by their counts (ScoreEntryComparator), ties broken by the candidates' names.
 */
public final class Ranker {

    private Ranker() {
    }

    public static final class Group {
        public static final class Member {
            public final int code;

            public Member(int code) {
                this.code = code;
            }

            public static int codeOf(Member member) {
                return member.code;
            }
        }
    }

    public static final class Tally {
    }

    public static final class Candidate {
        public final String name;

        public Candidate(String name) {
            this.name = name;
        }

        public int compareWith(Candidate other) {
            return name.compareTo(other.name);
        }
    }
}
