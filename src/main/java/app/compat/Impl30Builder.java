package app.compat;

/** Builder from API 30; builds as the API 29 one does. */
public class Impl30Builder extends Impl29Builder {

    public Impl30Builder() {
        super();
    }

    public Impl30Builder(WindowInsetsCompat insets) {
        super(insets);
    }
}
