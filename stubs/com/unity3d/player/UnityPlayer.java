/*
 * Stand-in for the Unity player (com.unity3d.player.UnityPlayer), which is part of the Unity
 * engine and not of this project. It is a plain view; UnitySendMessage records each message so
 * that a run can print what the Java side sent to the game.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    /** Each message sent to the game, as "object.method(message)". */
    public static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) {
            messages.add(gameObject + "." + method + "(" + message + ")");
        }
    }
}
