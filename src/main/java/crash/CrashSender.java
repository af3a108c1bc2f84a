package crash;

/**
 * Reports a crash to the SDK's server.
 */
public interface CrashSender {
    void send(Throwable error) throws Exception;
}
