package tokens;

/** How a new backend token is taken up; the push service's authentication uses the default way. */
public enum TokenHandler {
    DEFAULT
}
