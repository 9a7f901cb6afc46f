package platform;

/**
 * The platform a package record is queried and resolved in.
 */
public final class Platform {

    private Platform() {
    }

    /**
     * The part of the platform a query or a resolved operation applies to.
     */
    public static final class Scope {
        public final String name;

        public Scope(String name) {
            this.name = name;
        }
    }
}
