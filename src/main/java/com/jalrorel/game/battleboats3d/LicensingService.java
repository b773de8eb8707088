package com.jalrorel.game.battleboats3d;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * com.android.vending.licensing.ILicensingService: asks the store for the app's licence.
 */
public interface LicensingService extends IInterface {
  void checkLicense(long nonce, String packageName, LicenseResultListener listener) throws RemoteException;
}
