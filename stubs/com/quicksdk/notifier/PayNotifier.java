package com.quicksdk.notifier;

/** Stand-in for QuickSDK's pay notifier. */
public interface PayNotifier {
  void onSuccess(String orderId, String extrasParams, String message);

  void onFailed(String orderId, String extrasParams, String message);

  void onCancel(String orderId);
}
