// Stand-in for the store's licensing service (com.android.vending.licensing.ILicensingService)
// that LicenseChecker binds to. It always answers NOT_LICENSED, with no signed data.
package standin;

import android.os.RemoteException;

import com.jalrorel.game.battleboats3d.LicenseResultListener;
import com.jalrorel.game.battleboats3d.LicensingServiceStub;

public final class LicenceServer extends LicensingServiceStub {
    private static final int NOT_LICENSED = 0x1;

    @Override
    public void checkLicense(long nonce, String packageName, LicenseResultListener listener) throws RemoteException {
        listener.onLicenseResult(NOT_LICENSED, null, null);
    }
}
