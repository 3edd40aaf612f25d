package com.quickgamesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the SDK's WeChat callback activity: logs the intent WeChat opened it with, for the
 * SDK, and finishes.
 */
public class QGWXEntryActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("QuickSDK", "WeChat callback " + getIntent() + " " + getIntent().getExtras());
    finish();
  }
}
