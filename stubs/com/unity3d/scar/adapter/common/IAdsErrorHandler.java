/* Stand-in for the Unity SCAR adapter's common error handler type (not served). */
package com.unity3d.scar.adapter.common;

public interface IAdsErrorHandler {
}
