package com.sdk.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Reads an Alipay auth result map: resultStatus, result and memo, and out of result
 * ("k=v&k=v...") result_code, auth_code and alipay_open_id. A null map or a missing key gives null.
 */
public class AuthResult {

  private String resultStatus;
  private String result;
  private String memo;
  private String resultCode;
  private String authCode;
  private String alipayOpenId;

  public AuthResult(Map<String, String> rawResult, boolean removeQuotes) {
    if (rawResult == null) {
      return;
    }
    resultStatus = rawResult.get("resultStatus");
    result = rawResult.get("result");
    memo = rawResult.get("memo");
    // An empty or missing result leaves resultCode, authCode and alipayOpenId null.
    if (TextUtils.isEmpty(result)) {
      return;
    }
    // For example, "result_code=200&auth_code=abc" gives resultCode "200" and authCode "abc".
    for (String pair : result.split("&")) {
      // The split is at the first '=' only, so a value may itself contain '='. A pair with no '='
      // is skipped.
      int eq = pair.indexOf('=');
      if (eq < 0) {
        continue;
      }
      String key = pair.substring(0, eq);
      // With removeQuotes, "\"abc\"" becomes "abc".
      String value = getValue(pair.substring(eq + 1), removeQuotes);
      // Other keys are ignored, and a repeated key keeps its last value.
      if ("result_code".equals(key)) {
        resultCode = value;
      } else if ("auth_code".equals(key)) {
        authCode = value;
      } else if ("alipay_open_id".equals(key)) {
        alipayOpenId = value;
      }
    }
  }

  /** Strips the double quotes around a value when asked to. */
  private static String getValue(String value, boolean removeQuotes) {
    // The length check keeps a lone "\"" as it is, since substring(1, 0) would throw.
    if (removeQuotes && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
      return value.substring(1, value.length() - 1);
    }
    return value;
  }

  public String getResultStatus() {
    return resultStatus;
  }

  public String getResultCode() {
    return resultCode;
  }

  public String getAuthCode() {
    return authCode;
  }

  public String getAlipayOpenId() {
    return alipayOpenId;
  }

}
