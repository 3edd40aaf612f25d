package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

/** Stand-in for QuickSDK's switch account notifier. */
public interface SwitchAccountNotifier {
  void onSuccess(UserInfo info);

  void onFailed(String message, String trace);

  void onCancel();
}
