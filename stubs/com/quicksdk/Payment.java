package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/** Stand-in for QuickSDK's billing: logs the order and the role, and always answers unpaid. */
public class Payment {
  private static final Payment instance = new Payment();

  public static Payment getInstance() { return instance; }

  public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
    Log.d(Sdk.TAG, "pay order=" + order + " role=" + role);
    QuickSDK.getInstance().payNotifier.onFailed(order.getCpOrderID(), order.getExtrasParams(), "unpaid: no billing here");
  }
}
