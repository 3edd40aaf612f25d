package com.unity3d.player;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would and plays Unity's side: agrees to the privacy
 * dialog, then reads the file named by -Dcalls, one call a line: "Login" calls Login(), any other
 * line is JSON for CallStrAndroidNative. The Android log goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
  @Test
  public void run() throws Exception {
    ShadowLog.stream = System.out;
    UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
    AlertDialog privacy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    if (privacy != null) {
      System.out.println("Privacy dialog: " + shadowOf(privacy).getMessage() + " -> Agree");
      privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      ShadowLooper.idleMainLooper();
    }
    for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
      if (line.trim().isEmpty()) {
        continue;
      }
      System.out.println("Unity calls: " + line);
      if (line.trim().equals("Login")) {
        activity.Login();
      } else {
        activity.CallStrAndroidNative(line);
      }
      ShadowLooper.idleMainLooper();
    }
  }
}
