package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;

/**
 * Stand-in for the Unity engine's player: a plain view that logs what the activity hands on to it,
 * and logs each message sent to Unity's scripts. It takes every input event.
 */
public class UnityPlayer extends View {
  static final String TAG = "UnityPlayer";

  public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
    super(context);
  }

  public static void UnitySendMessage(String gameObject, String method, String message) {
    Log.d(TAG, gameObject + "." + method + ": " + message);
  }

  public void newIntent(Intent intent) { Log.d(TAG, "newIntent " + intent); }

  public void destroy() { Log.d(TAG, "destroy"); }

  public void onStart() { Log.d(TAG, "onStart"); }

  public void onStop() { Log.d(TAG, "onStop"); }

  public void onPause() { Log.d(TAG, "onPause"); }

  public void onResume() { Log.d(TAG, "onResume"); }

  public void lowMemory() { Log.d(TAG, "lowMemory"); }

  public void configurationChanged(Configuration config) { Log.d(TAG, "configurationChanged " + config); }

  public void windowFocusChanged(boolean hasFocus) { Log.d(TAG, "windowFocusChanged " + hasFocus); }

  public boolean injectEvent(InputEvent event) {
    Log.d(TAG, "injectEvent " + event);
    return true;
  }
}
