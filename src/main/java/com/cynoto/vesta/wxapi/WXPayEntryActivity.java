package com.cynoto.vesta.wxapi;

import com.quickgamesdk.activity.QGWXEntryActivity;

/**
 * 微信支付回调入口，交由 QGWXEntryActivity 处理
 */
public class WXPayEntryActivity extends QGWXEntryActivity {

}
