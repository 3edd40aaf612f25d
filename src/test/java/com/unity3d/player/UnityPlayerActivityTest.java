/*
 * Robolectric tests that drive UnityPlayerActivity as Android and Unity would, with the QuickSDK
 * and UnityPlayer classes writing each call they get to the Android log. Each test resets the SDK
 * singletons, launches through the package's launcher intent (optionally with stored consent),
 * then calls the activity and reads ShadowLog back by tag: "QuickSDK" for SDK calls, "UnityPlayer"
 * for player calls and messages to Unity, and "Unity" for init, pay and meta-data lines. launch
 * must come before any use of the activity, and agree only works while a dialog is showing.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.cynoto.vesta.wxapi.WXEntryActivity;
import com.cynoto.vesta.wxapi.WXPayEntryActivity;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
  /**
   * role() gives each key the value key + "-v", so a test can find every key in the logged role
   * under whatever field name it lands on; for example "vip" shows up as "vipLevel=vip-v".
   */
  private static final String[] ROLE_KEYS = {"ServerID", "ServerName", "GameRoleName", "GameRoleID",
      "GameBalance", "vip", "UserLevel", "PartyName", "RoleCreateTime", "PartyId", "RoleGender",
      "RolePower", "PartyRoleId", "PartyRoleName", "ProfessionId", "Profession", "FriendList"};
  /**
   * Single-quoted JSON, which org.json accepts. badCallsThrowAndReachNoSdk makes two broken copies
   * from it: replacing "60," makes count the string 'many', and renaming goodDesc leaves no
   * goodDesc key.
   */
  private static final String PAY = "{'cmd':'pay','serverId':'s1','serverName':'S1','roleName':'Ada',"
      + "'roleId':'r1','createTime':'1700','userLevel':'10','vipLevel':'2','balance':'100',"
      + "'partyName':'Guild','orderID':'o-1','goodsName':'Gems','count':60,'amount':6.5,"
      + "'goodsId':'g60','goodDesc':'60 gems','price':6.5,'extra':'x'}";

  /**
   * Kept so that tests can drive lifecycle steps, new intents, configuration changes and focus on
   * the same instance that activity refers to.
   */
  private ActivityController<UnityPlayerActivity> controller;
  private UnityPlayerActivity activity;

  /**
   * Clears the static instance field of each SDK class, so that no state carries over from an
   * earlier test. Without this, for example, Sdk.initialised would let a login succeed before
   * consent, and a user logged in earlier would still be logged in.
   */
  @Before
  public void newProcess() throws Exception {
    // The SDK keeps its state for the life of the process; each test starts as a new process.
    for (Class<?> sdkClass : new Class<?>[] {QuickSDK.class, Sdk.class, User.class}) {
      // This throws NoSuchFieldException if a class has no field named instance; set(null, null)
      // works because the field is static.
      Field instance = sdkClass.getDeclaredField("instance");
      instance.setAccessible(true);
      instance.set(null, null);
    }
  }

  /** Starts the launcher activity as Android does, after an earlier consent when consented. */
  private void launch(boolean consented) {
    // Stands for an earlier launch where the user agreed. The value is written before the activity
    // is built, so onCreate already sees it.
    if (consented) {
      prefs().edit().putBoolean("isAcceptPrivace", true).commit();
    }
    Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("com.cynoto.vesta");
    // setup() runs create, start, postCreate, resume and visible, so init or the privacy dialog
    // has already happened when launch returns.
    controller = Robolectric.buildActivity(UnityPlayerActivity.class, launcher).setup();
    activity = controller.get();
  }

  private static SharedPreferences prefs() {
    // Consent is read and written under "isAcceptPrivace" in this file.
    // firstLaunchInitsOnlyAfterConsent checks that the key appears only after Agree.
    return RuntimeEnvironment.getApplication().getSharedPreferences("YourAppName", Context.MODE_PRIVATE);
  }

  private static void agree() {
    // This is null when no dialog was shown, so calling agree then throws a NullPointerException.
    // Idling the main looper runs the work posted by the click before the next assertion.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
  }

  private static String log(String tag) {
    // Gives each message followed by a newline, and "" when nothing was logged for the tag.
    // unknownAndAdCommandsAreIgnored relies on that empty result.
    return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg + "\n").collect(Collectors.joining());
  }

  /** The last message that Unity's NativeCenter.OnMsg received. */
  private static JSONObject toUnity() throws Exception {
    // For a log of "NativeCenter.OnMsg: {a}\nNativeCenter.OnMsg: {b}\n", the split gives "",
    // "{a}\n" and "{b}\n", so the last piece is b. If nothing was sent, the whole log is the one
    // piece and parsing it fails.
    String[] sent = log("UnityPlayer").split("NativeCenter.OnMsg: ");
    return new JSONObject(sent[sent.length - 1]);
  }

  private static String role(String cmd) throws Exception {
    // For example, role("lvup") gives {"cmd":"lvup","ServerID":"ServerID-v",...}, with every key
    // in ROLE_KEYS.
    JSONObject json = new JSONObject().put("cmd", cmd);
    for (String key : ROLE_KEYS) {
      json.put(key, key + "-v");
    }
    return json.toString();
  }

  @Test
  public void launchSetsThePlayerRegistersNotifiersAndLogsMetaData() {
    launch(true);
    assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
    assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
    // The SDK's exit report ends the process, so only its notifier is checked.
    assertNotNull(QuickSDK.getInstance().getExitNotifier());
    // The two meta-data lines must be next to each other and in this order in the Unity log.
    assertTrue(log("Unity").contains("WEB_URL:http://localhost:8080/\nWEB_CHANNEL:default\n"));
  }

  @Test
  public void firstLaunchInitsOnlyAfterConsent() {
    // A first launch, with no stored consent, so the privacy dialog is what onCreate leaves
    // showing.
    launch(false);
    // Declining ends the process; until the user answers nothing is stored and nothing inits.
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    assertFalse(prefs().contains("isAcceptPrivace"));
    assertFalse(log("Unity").contains("oninitsuccess"));
    agree();
    assertTrue(prefs().getBoolean("isAcceptPrivace", false));
    assertTrue(log("Unity").contains("oninitsuccess"));
  }

  @Test
  public void laterLaunchInitsWithoutDialog() {
    launch(true);
    // Stored consent means no dialog was shown during this launch, yet init still ran.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    assertTrue(log("Unity").contains("oninitsuccess"));
  }

  @Test
  public void loginFailsBeforeInitAndSendsTheUserAfter() throws Exception {
    // The SDK is not initialised until Agree, so Login goes to the login notifier's failure path.
    launch(false);
    activity.Login();
    assertEquals("OnSDKLoginFailed", toUnity().getString("cmd"));
    assertFalse(toUnity().getString("msg").isEmpty());
    // Calling the registered notifier directly with quotes, backslashes and a newline in the trace
    // checks that the message reaches Unity as JSON that parses back to exactly that text.
    QuickSDK.getInstance().getLoginNotifier().onFailed("login failed", "at \"C:\\sdk\"\nend");
    assertEquals("at \"C:\\sdk\"\nend", toUnity().getString("msg"));
    // Agreeing runs init, so the next login succeeds with the uid kept in preferences and a fresh
    // token.
    agree();
    activity.Login();
    assertEquals("OnSDKLoginSuccess", toUnity().getString("cmd"));
    assertFalse(toUnity().getString("uid").isEmpty());
    assertFalse(toUnity().getString("token").isEmpty());
  }

  @Test
  public void logoutAnswersWhetherSomeoneIsLoggedIn() throws Exception {
    launch(true);
    // The call answers "" at once; the outcome reaches Unity only as a message.
    assertEquals("", activity.CallStrAndroidNative("{\"cmd\":\"logout\"}"));
    assertEquals("OnSDKLogoutFaild", toUnity().getString("cmd"));
    activity.Login();
    activity.CallStrAndroidNative("{\"cmd\":\"logout\"}");
    assertEquals("OnSDKLogoutSuccess", toUnity().getString("cmd"));
  }

  @Test
  public void switchAccountSendsTheNewUser() throws Exception {
    launch(true);
    // Only the SDK raises a switch of account, so the test calls the registered notifier itself.
    // Comparing whole strings also fixes the key order and rules out extra keys, since the parsed
    // object keeps the order of the sent text.
    QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2"));
    assertEquals("{\"cmd\":\"OnSwitchSuccess\",\"uid\":\"u2\",\"token\":\"t2\"}", toUnity().toString());
  }

  @Test
  public void roleReportHandsEveryFieldAndCreateOnlyForCreaterole() throws Exception {
    launch(true);
    for (String cmd : new String[] {"createrole", "lvup", "onlogin"}) {
      // Clearing first means given holds only this call's lines, so startsWith sees this call's
      // setGameRoleInfo line first.
      ShadowLog.clear();
      activity.CallStrAndroidNative(role(cmd));
      String given = log("QuickSDK");
      // create must be true for createrole and false for lvup and onlogin.
      assertTrue(given.startsWith("setGameRoleInfo create=" + cmd.equals("createrole")));
      for (String key : ROLE_KEYS) {
        // The role logs as a map, for example "{serverID=ServerID-v, ...}", so "=ServerID-v"
        // matches whatever the field is called.
        assertTrue(key, given.contains("=" + key + "-v"));
      }
    }
  }

  @Test
  public void uploadNodeHandsBothValues() {
    launch(true);
    activity.CallStrAndroidNative("{\"cmd\":\"uploadNode\",\"eventCode\":\"e1\",\"eventParams\":\"p1\"}");
    assertTrue(log("QuickSDK").contains("uploadNode e1 p1"));
  }

  @Test
  public void realNameCheckAnswersForTheLoggedInUserOnly() throws Exception {
    launch(true);
    // The real-name check fails while nobody is logged in and succeeds once Login has set the
    // user.
    activity.CallStrAndroidNative("{\"cmd\":\"realnamereg\"}");
    assertEquals("OnRealFaild", toUnity().getString("cmd"));
    activity.Login();
    activity.CallStrAndroidNative("{\"cmd\":\"realnamereg\"}");
    assertEquals("OnRealSuccess", toUnity().getString("cmd"));
  }

  @Test
  public void payHandsOrderAndRoleAndLogsTheUnpaidAnswer() {
    launch(true);
    activity.CallStrAndroidNative(PAY);
    String given = log("QuickSDK");
    // These are field names as OrderInfo and GameRoleInfo list them. orderID arrives as cpOrderID,
    // goodDesc as goodsDesc and extra as extrasParams, and the double 6.5 prints as amount=6.5.
    for (String field : new String[] {"cpOrderID=o-1", "count=60", "amount=6.5", "goodsDesc=60 gems",
        "extrasParams=x", "serverID=s1", "gameRoleName=Ada", "gameBalance=100"}) {
      assertTrue(field, given.contains(field));
    }
    // Payment always answers failure, so the test expects the failure line.
    assertTrue(log("Unity").contains("onPayFailed"));
  }

  @Test
  public void showToolBarShowsTheToolbar() {
    launch(true);
    activity.CallStrAndroidNative("{\"cmd\":\"showToolBar\"}");
    assertTrue(log("QuickSDK").contains("floating toolbar shown"));
  }

  @Test
  public void unknownAndAdCommandsAreIgnored() {
    launch(true);
    // After clearing, any QuickSDK or UnityPlayer line would come from one of these commands.
    ShadowLog.clear();
    for (String cmd : new String[] {"dance", "adEvent", "adActive", "adAccount", "adPay"}) {
      assertEquals("", activity.CallStrAndroidNative("{\"cmd\":\"" + cmd + "\"}"));
    }
    assertEquals("", log("QuickSDK") + log("UnityPlayer"));
  }

  @Test
  public void badCallsThrowAndReachNoSdk() throws Exception {
    launch(true);
    ShadowLog.clear();
    // The five inputs are: not JSON, no cmd, a role with vip removed (org.json's put with null
    // deletes the key), a pay with a non-numeric count, and a pay without goodDesc.
    for (String json : new String[] {"not json", "{}", new JSONObject(role("lvup")).put("vip", null).toString(),
        PAY.replace("60,", "'many',"), PAY.replace("goodDesc", "goodsDesc")}) {
      assertThrows(json, RuntimeException.class, () -> activity.CallStrAndroidNative(json));
    }
    // An empty SDK log shows that every check fails before any SDK call.
    assertEquals("", log("QuickSDK"));
  }

  @Test
  public void lifecycleReachesTheSdkAndThePlayer() {
    launch(true);
    ShadowLog.clear();
    Intent intent = new Intent("next");
    // assertSame checks that the activity stores the new intent as its own.
    controller.newIntent(intent);
    assertSame(intent, activity.getIntent());
    // RESULT_OK is -1, which is why the SDK log reads "onActivityResult 7 -1".
    activity.onActivityResult(7, Activity.RESULT_OK, intent);
    // The chain runs pause, stop, restart, start, resume, pause, stop and destroy, so every SDK
    // callback fires at least once.
    controller.pause().stop().restart().resume().pause().stop().destroy();
    String sdk = log("QuickSDK");
    for (String call : new String[] {"onNewIntent", "onActivityResult 7 -1", "onPause", "onStop", "onRestart",
        "onStart", "onResume", "onDestroy"}) {
      assertTrue(call, sdk.contains(call));
    }
    // The player gets no restart line; its order must be exactly this. The .* matches only within
    // one line, so the intent must print on a single line.
    assertTrue(log("UnityPlayer").matches("newIntent .*\nonPause\nonStop\nonStart\nonResume\nonPause\nonStop\ndestroy\n"));
  }

  @Test
  public void inputAndSystemEventsReachThePlayer() {
    launch(true);
    ShadowLog.clear();
    // Five events in total: key down, key up, a multiple key event with repeat 3, a touch and a
    // generic motion. Each must report handled.
    assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
    assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 3)));
    MotionEvent motion = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
    assertTrue(activity.onTouchEvent(motion));
    assertTrue(activity.onGenericMotionEvent(motion));
    // Five "injectEvent" lines split the log into six pieces, counting the one before the first.
    assertEquals(6, log("UnityPlayer").split("injectEvent").length);
    ShadowLog.clear();
    // Three calls must give exactly two lowMemory lines, so only one of these two trim levels is
    // passed on alongside onLowMemory.
    activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
    activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
    activity.onLowMemory();
    Configuration landscape = new Configuration(activity.getResources().getConfiguration());
    landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
    controller.configurationChange(landscape);
    // Robolectric recreates the activity on a configuration change unless the manifest declares
    // that it handles it, so the same instance shows the activity takes the change itself.
    assertSame(activity, controller.get());
    controller.windowFocusChanged(true);
    assertTrue(log("UnityPlayer").matches("lowMemory\nlowMemory\nconfigurationChanged .*\nwindowFocusChanged true\n"));
  }

  @Test
  public void unloadedPlayerMovesTheTaskBack() {
    launch(true);
    // Unloading must send the task to the back without finishing the activity.
    activity.onUnityPlayerUnloaded();
    assertTrue(shadowOf(activity).isTaskMovedToBack());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void weChatCallbacksReachTheSdk() throws Exception {
    // No launch happens here, so the QuickSDK log holds only these callbacks. Each entry must be
    // exported so that WeChat can start it, must finish in onCreate, and its log line must end
    // with the extras bundle.
    for (Class<? extends Activity> entry : List.of(WXEntryActivity.class, WXPayEntryActivity.class)) {
      assertTrue(RuntimeEnvironment.getApplication().getPackageManager()
          .getActivityInfo(new ComponentName("com.cynoto.vesta", entry.getName()), 0).exported);
      Intent intent = new Intent().putExtra("_wxapi_baseresp_errcode", 0);
      assertTrue(Robolectric.buildActivity(entry, intent).create().get().isFinishing());
      assertTrue(log("QuickSDK").endsWith("_wxapi_baseresp_errcode=0}]\n"));
    }
  }
}
