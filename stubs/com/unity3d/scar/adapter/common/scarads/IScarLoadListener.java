/* Stand-in for the Unity SCAR adapter's load listener type (not served). */
package com.unity3d.scar.adapter.common.scarads;

public interface IScarLoadListener {
}
