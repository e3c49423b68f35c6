// Stand-in for the Unity engine's activity: the engine draws the game in it; this one draws nothing.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
