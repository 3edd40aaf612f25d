package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for QuickSDK's order info: holds each field it is given, and lists them in toString. */
public class OrderInfo {
  private final Map<String, Object> fields = new LinkedHashMap<>();

  public void setCpOrderID(String v) { fields.put("cpOrderID", v); }
  public void setGoodsName(String v) { fields.put("goodsName", v); }
  public void setCount(int v) { fields.put("count", v); }
  public void setAmount(double v) { fields.put("amount", v); }
  public void setGoodsID(String v) { fields.put("goodsID", v); }
  public void setGoodsDesc(String v) { fields.put("goodsDesc", v); }
  public void setPrice(double v) { fields.put("price", v); }
  public void setExtrasParams(String v) { fields.put("extrasParams", v); }

  public String getCpOrderID() { return (String) fields.get("cpOrderID"); }

  public String getExtrasParams() { return (String) fields.get("extrasParams"); }

  @Override
  public String toString() { return fields.toString(); }
}
