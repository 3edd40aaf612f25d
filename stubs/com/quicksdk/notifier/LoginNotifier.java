package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

/** Stand-in for QuickSDK's login notifier. */
public interface LoginNotifier {
  void onSuccess(UserInfo info);

  void onFailed(String message, String trace);

  void onCancel();
}
