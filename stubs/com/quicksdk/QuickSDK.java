package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

/**
 * Stand-in for QuickSDK's entry point: keeps the notifiers that the game registers. The other
 * stand-ins answer through them; the SDK itself reports a switch of account and exit.
 */
public class QuickSDK {
  private static QuickSDK instance;
  InitNotifier initNotifier;
  LoginNotifier loginNotifier;
  LogoutNotifier logoutNotifier;
  SwitchAccountNotifier switchAccountNotifier;
  PayNotifier payNotifier;
  ExitNotifier exitNotifier;

  public static QuickSDK getInstance() {
    if (instance == null) {
      instance = new QuickSDK();
    }
    return instance;
  }

  public void setInitNotifier(InitNotifier notifier) { initNotifier = notifier; }

  public void setLoginNotifier(LoginNotifier notifier) { loginNotifier = notifier; }

  public void setLogoutNotifier(LogoutNotifier notifier) { logoutNotifier = notifier; }

  public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) { switchAccountNotifier = notifier; }

  public void setPayNotifier(PayNotifier notifier) { payNotifier = notifier; }

  public void setExitNotifier(ExitNotifier notifier) { exitNotifier = notifier; }

  public LoginNotifier getLoginNotifier() { return loginNotifier; }

  public SwitchAccountNotifier getSwitchAccountNotifier() { return switchAccountNotifier; }

  public ExitNotifier getExitNotifier() { return exitNotifier; }
}
