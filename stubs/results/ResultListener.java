package results;

/** Stand-in for the library result that ResultHandler receives. */
public interface ResultListener {
}
