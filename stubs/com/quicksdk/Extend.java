package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for QuickSDK's extra functions: 103 shows the floating toolbar, 105 is the real-name
 * check of the signed-in user; events are logged.
 */
public class Extend {
  private static final Extend instance = new Extend();

  public static Extend getInstance() { return instance; }

  public boolean isFunctionSupported(int functionType) {
    return functionType == 103 || functionType == 105;
  }

  public void callFunction(Activity activity, int functionType) {
    Log.d(Sdk.TAG, "callFunction " + functionType + (functionType == 103 ? ": floating toolbar shown" : ""));
  }

  public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
    UserInfo user = User.getInstance().user;
    Log.d(Sdk.TAG, "callFunctionWithParamsCallBack " + functionType + (user == null ? ": nobody is logged in" : ""));
    if (user == null) {
      callBack.onFailed("nobody is logged in");
      return;
    }
    try {
      callBack.onSuccess(new JSONObject().put("uid", user.getUID()).put("age", 18)
          .put("realName", true).put("resumeGame", true).put("other", ""));
    } catch (JSONException e) {
      callBack.onFailed(e.getMessage());
    }
  }

  public void uploadNode(Activity activity, String eventCode, String eventParams) {
    Log.d(Sdk.TAG, "uploadNode " + eventCode + " " + eventParams);
  }
}
