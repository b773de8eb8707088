package com.jalrorel.game.battleboats3d;

import android.text.TextUtils;
import android.util.Log;

import java.security.PublicKey;
import java.security.Signature;

/**
 * A licence request: checks the server's signed answer against the public key, the nonce, the
 * package and the version, then lets the policy and the callback decide.
 */
final class PendingCheck implements LicenseRequest {
  // Answers of the licensing service
  private static final int LICENSED = 0x0;
  private static final int NOT_LICENSED = 0x1;
  private static final int LICENSED_OLD_KEY = 0x2;
  private static final int ERROR_NOT_MARKET_MANAGED = 0x3;
  private static final int ERROR_SERVER_FAILURE = 0x4;
  private static final int ERROR_OVER_QUOTA = 0x5;
  private static final int ERROR_CONTACTING_SERVER = 0x101;
  private static final int ERROR_INVALID_PACKAGE_NAME = 0x102;
  private static final int ERROR_NON_MATCHING_UID = 0x103;

  private final LicensePolicy policy;
  private final LicenseStatusProvider statusProvider;
  private final LicenseCallback callback;
  private final int nonce;
  private final String packageName;
  private final String versionCode;

  PendingCheck(LicensePolicy policy, LicenseStatusProvider statusProvider, LicenseCallback callback, int nonce, String packageName, String versionCode) {
    this.policy = policy;
    this.statusProvider = statusProvider;
    this.callback = callback;
    this.nonce = nonce;
    this.packageName = packageName;
    this.versionCode = versionCode;
  }

  @Override
  public LicenseCallback getCallback() {
    return callback;
  }

  @Override
  public int getNonce() {
    return nonce;
  }

  @Override
  public String getPackageName() {
    return packageName;
  }

  @Override
  public void verify(PublicKey publicKey, int responseCode, String signedData, String signature) {
    if (responseCode == LICENSED || responseCode == NOT_LICENSED || responseCode == LICENSED_OLD_KEY) {
      if (!signatureMatches(publicKey, signedData, signature) || !dataMatches(responseCode, signedData)) {
        refuse(signedData);
        return;
      }
    }

    switch (responseCode) {
      case LICENSED:
      case LICENSED_OLD_KEY:
        policy.processResponse(statusProvider.getLicenseStatus(), signedData);
        if (policy.allowAccess())
          callback.allow();
        else
          callback.deny();
        break;
      case NOT_LICENSED:
        refuse(signedData);
        break;
      case ERROR_SERVER_FAILURE:
      case ERROR_OVER_QUOTA:
      case ERROR_CONTACTING_SERVER:
        policy.processResponse(LicenseResponse.RETRY, signedData);
        if (policy.allowAccess())
          callback.allow();
        else
          callback.deny();
        break;
      case ERROR_NOT_MARKET_MANAGED:
      case ERROR_INVALID_PACKAGE_NAME:
      case ERROR_NON_MATCHING_UID:
      default:
        callback.error();
        break;
    }
  }

  private void refuse(String signedData) {
    policy.processResponse(LicenseResponse.NOT_LICENSED, signedData);
    callback.deny();
  }

  private static boolean signatureMatches(PublicKey publicKey, String signedData, String signature) {
    if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature))
      return false;
    try {
      Signature sig = Signature.getInstance("SHA1withRSA");
      sig.initVerify(publicKey);
      sig.update(signedData.getBytes("UTF-8"));
      return sig.verify(KeyDecoder.decode(signature));
    } catch (Exception e) {
      Log.e("PendingCheck", "Could not verify the licence signature", e);
      return false;
    }
  }

  // signedData: code|nonce|package|versionCode|userId|timestamp[:extras]
  private boolean dataMatches(int responseCode, String signedData) {
    int extras = signedData.indexOf(':');
    String main = extras == -1 ? signedData : signedData.substring(0, extras);
    String[] fields = TextUtils.split(main, "\\|");
    if (fields.length < 6)
      return false;
    try {
      return Integer.parseInt(fields[0]) == responseCode
          && Integer.parseInt(fields[1]) == nonce
          && fields[2].equals(packageName)
          && fields[3].equals(versionCode)
          && fields[4].length() > 0;
    } catch (NumberFormatException e) {
      return false;
    }
  }
}
