package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for QuickSDK's lifecycle and init: logs the lifecycle calls, asks for privacy consent
 * with a plain dialog, and reports init through the init notifier. Its state lasts as long as the
 * process.
 */
public class Sdk {
  static final String TAG = "QuickSDK";
  private static Sdk instance;
  boolean initialised;

  public static Sdk getInstance() {
    if (instance == null) {
      instance = new Sdk();
    }
    return instance;
  }

  public void init(Activity activity, String productCode, String productKey) {
    Log.d(TAG, "init " + productCode);
    initialised = true;
    QuickSDK.getInstance().initNotifier.onSuccess();
  }

  public void showPrivace(Activity activity, final BaseCallBack callBack) {
    new AlertDialog.Builder(activity)
        .setMessage("Please read and agree to the privacy policy to play.")
        .setCancelable(false)
        .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            callBack.onSuccess();
          }
        })
        .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            callBack.onFailed();
          }
        })
        .show();
  }

  public void onCreate(Activity activity) { Log.d(TAG, "onCreate"); }

  public void onStart(Activity activity) { Log.d(TAG, "onStart"); }

  public void onStop(Activity activity) { Log.d(TAG, "onStop"); }

  public void onRestart(Activity activity) { Log.d(TAG, "onRestart"); }

  public void onPause(Activity activity) { Log.d(TAG, "onPause"); }

  public void onResume(Activity activity) { Log.d(TAG, "onResume"); }

  public void onDestroy(Activity activity) { Log.d(TAG, "onDestroy"); }

  public void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent " + intent); }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
  }
}
