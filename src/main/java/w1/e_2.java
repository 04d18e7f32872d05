package w1;

/** Play services' GoogleApiAvailability under its shrunk name. */
public class e_2 {
}
