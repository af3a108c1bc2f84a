package crash;

/**
 * Version details of the SDK that reports an event.
 */
public interface SdkClient {
    int getSdkVersionCode();

    String getSdkVersionName();

    String getSdkArtifactName();

    String getSdkEnvName();
}
