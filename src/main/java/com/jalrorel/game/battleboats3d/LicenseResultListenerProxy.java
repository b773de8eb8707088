package com.jalrorel.game.battleboats3d;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A result listener in another process, reached through its binder.
 */
final class LicenseResultListenerProxy implements LicenseResultListener {
  private final IBinder remote;

  LicenseResultListenerProxy(IBinder remote) {
    this.remote = remote;
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }

  @Override
  public void onLicenseResult(int responseCode, String signedData, String signature) throws RemoteException {
    Parcel data = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.android.vending.licensing.ILicenseResultListener");
      data.writeInt(responseCode);
      data.writeString(signedData);
      data.writeString(signature);
      remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
    } finally {
      data.recycle();
    }
  }
}
