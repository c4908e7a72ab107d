/* Stand-in for the Unity SCAR adapter's v1950 query info type (not served). */
package com.unity3d.scar.adapter.v1950.signals;

public class QueryInfoMetadata {
}
