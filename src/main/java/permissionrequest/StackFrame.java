package permissionrequest;

import java.io.Serializable;

/**
 * A settings request for PermissionActivity.
 */
public final class StackFrame implements Serializable {
}
