package com.quicksdk;

/** Stand-in for QuickSDK's generic callback. */
public interface BaseCallBack {
  void onSuccess(Object... objects);

  void onFailed(Object... objects);
}
