/* Stand-in for the Unity SCAR adapter's v1920 query info type (not served). */
package com.unity3d.scar.adapter.v1920.signals;

public class QueryInfoMetadata {
}
