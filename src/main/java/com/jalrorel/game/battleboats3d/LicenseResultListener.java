package com.jalrorel.game.battleboats3d;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * com.android.vending.licensing.ILicenseResultListener: the licensing service's answer.
 */
public interface LicenseResultListener extends IInterface {
  void onLicenseResult(int responseCode, String signedData, String signature) throws RemoteException;
}
