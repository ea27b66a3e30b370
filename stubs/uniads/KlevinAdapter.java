// Stand-in for the Klevin SDK adapter's version constant (1.5.0.28) that KlevinProvider checks.
package uniads;

public final class KlevinAdapter {
    private KlevinAdapter() {
    }

    public static String getVersion() {
        return "1.5.0.28";
    }
}
