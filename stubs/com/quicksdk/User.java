package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * Stand-in for QuickSDK's sign-in: once the SDK is initialised, login answers with a uid kept per
 * install and a fresh token, through the login notifier; logout forgets the user.
 */
public class User {
  private static User instance;
  UserInfo user;

  public static User getInstance() {
    if (instance == null) {
      instance = new User();
    }
    return instance;
  }

  public void login(Activity activity) {
    if (!Sdk.getInstance().initialised) {
      QuickSDK.getInstance().loginNotifier.onFailed("login failed", "SDK not initialised");
      return;
    }
    SharedPreferences sp = activity.getSharedPreferences("quicksdk", Context.MODE_PRIVATE);
    String uid = sp.getString("uid", null);
    if (uid == null) {
      uid = UUID.randomUUID().toString();
      sp.edit().putString("uid", uid).apply();
    }
    user = new UserInfo(uid, UUID.randomUUID().toString());
    QuickSDK.getInstance().loginNotifier.onSuccess(user);
  }

  public void logout(Activity activity) {
    if (user == null) {
      QuickSDK.getInstance().logoutNotifier.onFailed("logout failed", "nobody is logged in");
      return;
    }
    user = null;
    QuickSDK.getInstance().logoutNotifier.onSuccess();
  }

  public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean create) {
    Log.d(Sdk.TAG, "setGameRoleInfo create=" + create + " " + info);
  }
}
