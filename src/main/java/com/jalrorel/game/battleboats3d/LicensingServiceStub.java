package com.jalrorel.game.battleboats3d;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of the licensing service, and the way from a bound IBinder to a LicensingService.
 */
public abstract class LicensingServiceStub extends Binder implements LicensingService {
  static final String DESCRIPTOR = "com.android.vending.licensing.ILicensingService";

  public LicensingServiceStub() {
    attachInterface(this, DESCRIPTOR);
  }

  public static LicensingService asInterface(IBinder target) {
    if (target == null)
      return null;
    IInterface local = target.queryLocalInterface(DESCRIPTOR);
    if (local instanceof LicensingService)
      return (LicensingService) local;
    return new Proxy(target);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      case 1:
        data.enforceInterface(DESCRIPTOR);
        checkLicense(data.readLong(), data.readString(), LicenseResultListenerStub.asInterface(data.readStrongBinder()));
        return true;
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        return true;
      default:
        return super.onTransact(code, data, reply, flags);
    }
  }

  private static final class Proxy implements LicensingService {
    private final IBinder remote;

    Proxy(IBinder remote) {
      this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
      return remote;
    }

    @Override
    public void checkLicense(long nonce, String packageName, LicenseResultListener listener) throws RemoteException {
      Parcel data = Parcel.obtain();
      try {
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeLong(nonce);
        data.writeString(packageName);
        data.writeStrongBinder(listener != null ? listener.asBinder() : null);
        remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
      } finally {
        data.recycle();
      }
    }
  }
}
