package app.session;

/**
 * State of connection between sdk and cyrarix service
 */
public enum SessionState {
    // session is stopped
    DISABLED,
    // session is initiated but not started yet
    INITIAL,
    /**
     * First connect attempt is under way; entering with zero attempts sets the count to 1, so
     * later retries wait.
     */
    TRYING_TO_CONNECT,
    // session is being started
    STARTING,
    // session is started
    STARTED,
    // when session start failed
    START_FAILED,
    // session is being connecting with cyrarix service now
    SOCKET_CONNECTING,
    // when connection with cyrarix service is failed
    SOCKET_CONNECTING_FAILED,
    // state after SOCKET_CONNECTING when the socket is connected with cyrarix
    SOCKET_CONNECTED,
    // when socket connection was disconnected
    SOCKET_DISCONNECTED,
}
