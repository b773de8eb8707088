package com.jalrorel.game.battleboats3d;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LicenseResultListenerStub extends Binder implements LicenseResultListener {
  public LicenseResultListenerStub() {
    attachInterface(this, "com.android.vending.licensing.ILicenseResultListener");
  }

  public static LicenseResultListener asInterface(IBinder target) {
    LicenseResultListener result;
    if(target == null) result = null;
    else {
      IInterface localInterface = target.queryLocalInterface("com.android.vending.licensing.ILicenseResultListener");
      result = localInterface != null && localInterface instanceof LicenseResultListener?(LicenseResultListener)localInterface:new LicenseResultListenerProxy(target);
    }

    return result;
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    boolean result;
    switch(code) {
      case 1:
        data.enforceInterface("com.android.vending.licensing.ILicenseResultListener");
        this.onLicenseResult(data.readInt(), data.readString(), data.readString());
        result = true;
        break;
      case 1598968902:
        reply.writeString("com.android.vending.licensing.ILicenseResultListener");
        result = true;
        break;
      default:
        result = super.onTransact(code, data, reply, flags);
    }

    return result;
  }
}
