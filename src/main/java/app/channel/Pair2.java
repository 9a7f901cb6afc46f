package app.channel;

public final class Pair2 {
    public final Object first;
    public final Object second;

    public Pair2(Object f1, Object f2) {
        this.first = f1;
        this.second = f2;
    }

    public static Pair2 of(Object f1, Object f2) {
        return new Pair2(f1, f2);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }
        Class cl = obj.getClass();

        // Requires the exact same class, so only another Pair2 can be equal.
        if (Pair2.class != cl) {
            return false;
        }
        Pair2 pair2 = ((Pair2) obj);
        // A null field is equal only to a null field.
        if (first == null) {
            if (pair2.first != null)
                return false;
        } else if (!first.equals(pair2.first)) {
            return false;
        }
        if (second == null) {
            if (pair2.second != null) {
                return false;
            }
        } else if (!second.equals(pair2.second)) {
            return false;
        }
        return true;
    }

    public Object getFirst() {
        return first;
    }

    @Override
    public int hashCode() {
        // Hashes both fields, as equals compares them, so equal pairs hash alike. A null field
        // contributes 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((first == null) ? 0 : first.hashCode());
        result = prime * result + ((second == null) ? 0 : second.hashCode());
        return result;
    }


}
