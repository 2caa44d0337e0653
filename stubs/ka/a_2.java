package ka;

/**
 * Stand-in for the Firebase entry object, as the crash report call names it.
 */
public final class a_2 {
    public static final a_2 a = new a_2();

    private a_2() {
    }
}
