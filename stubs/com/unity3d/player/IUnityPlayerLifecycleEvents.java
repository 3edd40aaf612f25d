package com.unity3d.player;

/**
 * Stand-in for the Unity engine's player lifecycle callbacks (not the engine's own file).
 */
public interface IUnityPlayerLifecycleEvents {
  void onUnityPlayerUnloaded();

  void onUnityPlayerQuitted();
}
