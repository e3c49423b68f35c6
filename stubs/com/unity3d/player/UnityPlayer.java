// Stand-in for the Unity engine's UnityPlayer: the engine hands a message to the game's scripts;
// this one logs it under the tag "UnitySendMessage", as GlobalObject.OnHandleLoadResult(true).
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnitySendMessage", gameObject + "." + method + "(" + message + ")");
    }
}
