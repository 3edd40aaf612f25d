/*
 * Hosts the Unity player view inside an Android activity and connects it to a third-party channel
 * SDK for login, logout, account switching, role reporting, payment and extended features.
 * onCreate builds the player, passes creation to the SDK and registers notifiers, several of which
 * report back to Unity as small JSON strings through SendToUnity. It then initialises the SDK,
 * either at once or only after the user accepts a privacy dialog, and remembers that acceptance in
 * shared preferences. Unity reaches the SDK through Login and CallStrAndroidNative, both relying
 * on the static currentContex set in onCreate. Lifecycle, input and memory callbacks are forwarded
 * to the player and, for most lifecycle events, to the SDK.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity
  implements IUnityPlayerLifecycleEvents
{
  /**
   * Assigned in onCreate and cast to UnityPlayerActivity or Activity by RunInMainThread and by
   * every SDK call below, so none of those paths work before onCreate has run.
   */
  static Context currentContex;
  protected UnityPlayer mUnityPlayer;

  protected void onCreate(Bundle savedInstanceState)
  {
    // The title bar must be removed before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    // Rewrites the "unity" extra before the player is constructed, so the player sees whatever
    // updateUnityCommandLineArguments returns; the default returns it unchanged.
    getIntent().putExtra("unity", updateUnityCommandLineArguments(getIntent().getStringExtra("unity")));
    this.mUnityPlayer = new UnityPlayer(this, this);
    setContentView(this.mUnityPlayer);
    this.mUnityPlayer.requestFocus();
    // Must be set before any notifier fires, because SendToUnity reaches the UI thread through
    // this field.
    currentContex = this;

    Sdk.getInstance().onCreate(this);

    // Notifiers are registered before init on the privacy path below, so the init outcome is
    // delivered here; init results are only logged and nothing is sent to Unity.
    QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
      @Override
      public void onSuccess() {
       Log.d("Unity", "oninitsuccess");
      }

      @Override
      public void onFailed(String message, String trace) {
        Log.d("Unity", "oninitfailed");
      }
    });

    QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
      @Override
      public void onSuccess(UserInfo info) {
        Log.d("Unity", "onloginsuccess");
        // The uid and token are pasted between quotes; for example uid 42 and token t give
        // {"cmd":"OnSDKLoginSuccess","uid":"42" , "token":"t" }.
        SendToUnity("{\"cmd\":\"OnSDKLoginSuccess\",\"uid\":\""+info.getUID()+"\" , \"token\":\""+info.getToken()+"\" }");
      }

      @Override
      public void onFailed(String message, String trace) {
        Log.d("Unity", "onloginfailed");
        // JSONObject.quote adds the surrounding quotes and escapes the trace, so quotes or
        // newlines in it still give a valid JSON string; the trace is sent, not message.
        SendToUnity("{\"cmd\":\"OnSDKLoginFailed\" , \"msg\":"+JSONObject.quote(trace)+"}");

      }

      @Override
      public void onCancel() {
        Log.d("Unity", "onlogincancel");
      }
    });

    QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
      @Override
      public void onSuccess() {
        Log.d("Unity", "onlogoutsuccess");
        SendToUnity("{\"cmd\":\"OnSDKLogoutSuccess\" }");

      }

      @Override
      public void onFailed(String message, String trace) {
        Log.d("Unity", "onlogoutfaild");
        SendToUnity("{\"cmd\":\"OnSDKLogoutFaild\" }");
      }
    });

    QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
      @Override
      public void onSuccess(UserInfo info) {
        Log.d("Unity", "onswitchsuccess");
        // Same shape as the login success message but with cmd OnSwitchSuccess, so Unity can tell
        // an account switch from a fresh login.
        SendToUnity("{\"cmd\":\"OnSwitchSuccess\" ,\"uid\":\""+info.getUID()+"\" , \"token\":\""+info.getToken()+"\" }");
      }

      @Override
      public void onFailed(String message, String trace) {
        Log.d("Unity", "onswitchfailed");
      }

      @Override
      public void onCancel() {
        Log.d("Unity", "onswitchcancel");
      }
    });

    // Payment outcomes are only logged here; Unity receives no message for success, failure or
    // cancel.
    QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

      @Override
      public void onSuccess(String orderId, String extrasParams, String message) {
        Log.d("Unity", "onPaySuccess");
      }

      @Override
      public void onFailed(String orderId, String extrasParams, String message) {
        Log.d("Unity", "onPayFailed");
      }

      @Override
      public void onCancel(String orderId) {
        Log.d("Unity", "onPayCancel");
      }
    });

    QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
      @Override
      public void onSuccess() {
        // A successful exit ends the process at once with status 0.
        System.exit(0);
        Log.d("Unity", "onexitsuccess");
      }

      @Override
      public void onFailed(String message, String trace) {
        Log.d("Unity", "onexitfailed");
      }
    });


    Log.d("Unity","WEB_URL:"+readMeta("WEB_URL"));
    Log.d("Unity","WEB_CHANNEL:"+readMeta("WEB_CHANNEL"));
    // Privacy acceptance lives under this preferences file and key, so clearing app data brings
    // the dialog back on the next launch.
    final SharedPreferences sp = getSharedPreferences("YourAppName", MODE_PRIVATE);
    final SharedPreferences.Editor editor = sp.edit();
    boolean isAcceptPrivace = sp.getBoolean("isAcceptPrivace", false);


    if (isAcceptPrivace)
    {
      Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");

    }
    else
    {
      Sdk.getInstance().showPrivace(this, new BaseCallBack()
      {
        @Override
        public void onSuccess(Object... objects)
        {
          // The flag is stored before init so later launches skip the dialog; apply writes it
          // asynchronously.
          editor.putBoolean("isAcceptPrivace", true);
          editor.apply();
          Sdk.getInstance().init(UnityPlayerActivity.this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
        }

        @Override
        public void onFailed(Object... objects)
        {
          // Declining the privacy dialog ends the process, so the SDK is never initialised without
          // acceptance.
          System.exit(0);
        }
      });
    }
  }

  /**
   * Returns the manifest meta-data string for name, or "" when the key is absent or the package
   * lookup fails; Bundle.getString also returns null for a non-string value such as an integer,
   * which becomes "".
   */
  String readMeta(String name)
  {
    String target = "";
    try {
      target = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString(name);
      if (target == null) {
        return "";
      }
    } catch (PackageManager.NameNotFoundException e) {
      Log.d("Unity","no meta key:"+name);
      e.printStackTrace();
      return "";
    }
    return target;
  }

  /**
   * Posts r to the UI thread of the activity held in currentContex, so calls arriving on another
   * thread can touch the SDK and the player safely.
   */
  static void RunInMainThread(Runnable r)
  {
    ((UnityPlayerActivity)currentContex).runOnUiThread(r);
  }
  /**
   * Delivers msg to the method OnMsg of the Unity object named NativeCenter; each message is
   * posted through the UI thread before delivery.
   */
  void SendToUnity(final String msg)
  {
    RunInMainThread(new Runnable() {
      @Override
      public void run() {
        UnityPlayer.UnitySendMessage("NativeCenter","OnMsg",msg);
      }
    });
  }

  /**
   * When the Unity player unloads, the task moves to the background instead of finishing the
   * activity.
   */
  public void onUnityPlayerUnloaded()
  {
    moveTaskToBack(true);
  }

  public void onUnityPlayerQuitted()
  {
  }

  /**
   * setIntent makes later getIntent calls return the new intent; it is then handed to both the
   * player and the SDK.
   */
  protected void onNewIntent(Intent intent)
  {
    setIntent(intent);
    this.mUnityPlayer.newIntent(intent);
    Sdk.getInstance().onNewIntent(intent);
  }


  /**
   * Starts SDK login on the UI thread; the result comes back through the LoginNotifier registered
   * in onCreate, which sends OnSDKLoginSuccess or OnSDKLoginFailed to Unity.
   */
  public void Login(){
    RunInMainThread(new Runnable() {
      @Override
      public void run() {
        User.getInstance().login((Activity) currentContex);
      }
    });
  }

  /**
   * Expects a JSON object with a string "cmd"; each branch reads its own required keys, and any
   * missing or unparsable key throws JSONException, rethrown as RuntimeException. An unmatched cmd
   * does nothing, and the method returns "" on every normal path.
   */
  public String CallStrAndroidNative(String json) {
    Log.d("Unity", "call str android:" + json);
    try {
      JSONObject tmp = new JSONObject(json);
      String cmd = tmp.getString("cmd");

      // Logout runs on the UI thread; its result reaches Unity through the LogoutNotifier.
      if (tmp.getString("cmd").equals("logout")) {
        RunInMainThread(new Runnable() {
          @Override
          public void run() {
            User.getInstance().logout((Activity) currentContex);
          }
        });
      } else if (cmd.equals("uploadNode")) {
          // Unlike logout, uploadNode runs on the calling thread.
          Extend.getInstance().uploadNode((Activity) currentContex, tmp.getString("eventCode"),tmp.getString("eventParams"));
      } else if (cmd.equals("createrole") || cmd.equals("lvup") ||cmd.equals("onlogin")) {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        // Every key here is required; for example a payload without "FriendList" throws before
        // setGameRoleInfo is reached.
        gameRoleInfo.setServerID(tmp.getString("ServerID"));                       //服务器ID
        gameRoleInfo.setServerName(tmp.getString("ServerName"));                   //服务器名
        gameRoleInfo.setGameRoleName(tmp.getString("GameRoleName"));               //角色名称
        gameRoleInfo.setGameRoleID(tmp.getString("GameRoleID"));                   //角色ID
        gameRoleInfo.setGameBalance(tmp.getString("GameBalance"));                 //游戏币余额
        gameRoleInfo.setVipLevel(tmp.getString("vip"));                              //VIP等级
        gameRoleInfo.setGameUserLevel(tmp.getString("UserLevel"));                 //角色等级
        gameRoleInfo.setPartyName(tmp.getString("PartyName"));                     //工会、帮派
        gameRoleInfo.setRoleCreateTime(tmp.getString("RoleCreateTime"));           //角色创建时间
        gameRoleInfo.setPartyId(tmp.getString("PartyId"));                         //帮派id
        gameRoleInfo.setGameRoleGender(tmp.getString("RoleGender"));               //角色性别
        gameRoleInfo.setGameRolePower(tmp.getString("RolePower"));                 //角色战力
        gameRoleInfo.setPartyRoleId(tmp.getString("PartyRoleId"));                 //角色在帮派中的id
        gameRoleInfo.setPartyRoleName(tmp.getString("PartyRoleName"));             //角色在帮派中的名称
        gameRoleInfo.setProfessionId(tmp.getString("ProfessionId"));               //角色职业ID
        gameRoleInfo.setProfession(tmp.getString("Profession"));                   //角色职业名称
        gameRoleInfo.setFriendlist(tmp.getString("FriendList"));                   //游戏好友关系列表

        if (tmp.getString("cmd").equals("createrole")) {
          User.getInstance().setGameRoleInfo((Activity) currentContex,gameRoleInfo,true);
        }else{
          User.getInstance().setGameRoleInfo((Activity)currentContex,gameRoleInfo,false);
        }
      }else if (cmd.equals("realnamereg")){


        //105：实名认证
        if (Extend.getInstance().isFunctionSupported(105)){
          //设置回调。以下的所有操作均在该回调中执行
          Extend.getInstance().callFunctionWithParamsCallBack((Activity) currentContex, 105,
            new BaseCallBack() {
              //当接口调用成功时回调

              @Override
              public void onSuccess(Object... params) {
                // Success is reported to Unity before, and whatever, the returned params contain;
                // if feature 105 is unsupported, neither this nor OnRealFaild is sent.
                SendToUnity("{\"cmd\":\"OnRealSuccess\"}");
                if (null != params){
                  if (params.length > 0){
                    JSONObject realNameJson = (JSONObject) params[0];
                    Log.d("json","=========="+realNameJson.toString());
                    //以下获取SDK返回的字段
                    try {
                      String uid = realNameJson.getString("uid");
                      int age = realNameJson.getInt("age");
                      boolean realName = realNameJson.getBoolean("realName");
                      boolean resumeGame = realNameJson.getBoolean("resumeGame");
                      String other = realNameJson.getString("other");
                    } catch (JSONException e) {
                    }
                  }
                }
              }
              //当接口调用失败时回调
              @Override
              public void onFailed(Object... params) {
                SendToUnity("{\"cmd\":\"OnRealFaild\"}");
              }
            });
        }
      }else if (cmd.equals("logout")){
        User.getInstance().logout((Activity)currentContex);
      }else if (cmd.equals("pay")){
        // The role keys for pay use lower camel case, such as "serverId" and "roleName", unlike
        // the "ServerID" style used by createrole.
        final GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(tmp.getString("serverId"));                    //角色所在游戏区服ID
        gameRoleInfo.setServerName(tmp.getString("serverName"));                //角色所在游戏区服名称
        gameRoleInfo.setGameRoleName(tmp.getString("roleName"));               //角色名称
        gameRoleInfo.setGameRoleID(tmp.getString("roleId"));                   //角色ID
        gameRoleInfo.setRoleCreateTime(tmp.getString("createTime"));            //角色创建时间
        gameRoleInfo.setGameUserLevel(tmp.getString("userLevel"));              //角色等级
        gameRoleInfo.setVipLevel(tmp.getString("vipLevel"));                       //vip等级
        gameRoleInfo.setGameBalance(tmp.getString("balance"));                  //角色游戏币余额
        gameRoleInfo.setPartyName(tmp.getString("partyName"));                 //角色所属帮派

        final OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(tmp.getString("orderID"));             //订单号
        orderInfo.setGoodsName(tmp.getString("goodsName"));            //商品名称
        // count must be an integer, while amount and price are read with getDouble, which also
        // accepts a numeric string such as "6.00".
        orderInfo.setCount(tmp.getInt("count"));                     //购买数量
        orderInfo.setAmount(tmp.getDouble("amount"));           //订单总金额
        orderInfo.setGoodsID(tmp.getString("goodsId"));             //商品的ID
        // The key is spelled goodDesc, unlike goodsId and goodsName.
        orderInfo.setGoodsDesc(tmp.getString("goodDesc"));         //商品描述
        orderInfo.setPrice(tmp.getDouble("price"));             //商品价格
        orderInfo.setExtrasParams(tmp.getString("extra"));     //扩展字段
        // Pay runs on the calling thread with this activity; its outcome arrives only at the
        // PayNotifier, which just logs.
        Payment.getInstance().pay(this, orderInfo, gameRoleInfo);
      }else if (cmd.equals("adEvent")){
        //暂不处理
      }else if (cmd.equals("adActive")){
        //暂不处理
      }else if (cmd.equals("adAccount")){
        //暂不处理
      }else if (cmd.equals("adPay")){
        //暂不处理
      }else if (cmd.equals("showToolBar")){
        //103：悬浮按钮
        if (Extend.getInstance().isFunctionSupported(103)){
          // The floating button is shown only when the SDK reports feature 103 as supported;
          // otherwise the command is silently ignored.
          Extend.getInstance().callFunction(this, 103);//显示悬浮按钮
        }
      }
    } catch (JSONException e) {
      // JSON errors escape as unchecked exceptions to the caller of CallStrAndroidNative.
      throw new RuntimeException(e);
    }

    return "";
  }

  /**
   * Override point for subclasses; the default passes the extra through, which can be null when
   * the intent carries no "unity" extra.
   */
  protected String updateUnityCommandLineArguments(String cmdLine)
  {
    return cmdLine;
  }

  /**
   * The player is destroyed before the superclass, and the SDK is notified last.
   */
  protected void onDestroy()
  {
    this.mUnityPlayer.destroy();
    super.onDestroy();
    Sdk.getInstance().onDestroy(this);
  }

  /**
   * In stop, start, pause and resume the order is the same: superclass first, then the SDK, then
   * the player.
   */
  protected void onStop()
  {
    super.onStop();
    Sdk.getInstance().onStop(this);
    this.mUnityPlayer.onStop();
  }

  protected void onStart() {
    super.onStart();
    Sdk.getInstance().onStart(this);
    this.mUnityPlayer.onStart();
  }

  /**
   * Restart goes only to the SDK; the player gets no restart call.
   */
  protected void onRestart() {
    super.onRestart();
    Sdk.getInstance().onRestart(this);
  }

  protected void onPause()
  {
    super.onPause();
    Sdk.getInstance().onPause(this);
    this.mUnityPlayer.onPause();
  }

  /**
   * Activity results are forwarded to the SDK only, not to the player.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent Data) {
    super.onActivityResult(requestCode, resultCode, Data);
    Sdk.getInstance().onActivityResult(this, requestCode, resultCode, Data);
  }

  protected void onResume()
  {
    super.onResume();
    Sdk.getInstance().onResume(this);
    this.mUnityPlayer.onResume();
  }

  /**
   * Low memory goes to the player only.
   */
  public void onLowMemory()
  {
    super.onLowMemory();
    this.mUnityPlayer.lowMemory();
  }

  /**
   * Only the exact critical level is forwarded; because the test is equality, higher values such
   * as TRIM_MEMORY_UI_HIDDEN (20) or TRIM_MEMORY_COMPLETE (80) are not forwarded either.
   */
  public void onTrimMemory(int level)
  {
    super.onTrimMemory(level);
    // Lower trim levels do not reach the player.
    if (level == TRIM_MEMORY_RUNNING_CRITICAL)
      this.mUnityPlayer.lowMemory();
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    this.mUnityPlayer.configurationChanged(newConfig);
  }

  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    this.mUnityPlayer.windowFocusChanged(hasFocus);
  }

  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // Unity handles ACTION_MULTIPLE. Other actions go through the normal dispatch, which ends in
    // onKeyDown or onKeyUp.
    if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
      return this.mUnityPlayer.injectEvent(event);
    }
    return super.dispatchKeyEvent(event);
  }

  /**
   * Key up and key down go straight to the player, and its return value tells Android whether the
   * event was consumed.
   */
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    return this.mUnityPlayer.injectEvent(event);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return this.mUnityPlayer.injectEvent(event);
  }

  /**
   * Touch and generic motion events also go to the player, which decides whether they are
   * consumed.
   */
  public boolean onTouchEvent(MotionEvent event)
  {
    return this.mUnityPlayer.injectEvent(event);
  }

  public boolean onGenericMotionEvent(MotionEvent event)
  {
    return this.mUnityPlayer.injectEvent(event);
  }
}
