package com.jalrorel.game.battleboats3d;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

public final class LicenseChecker implements ServiceConnection {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;
    private final LicensePolicy policy;

    Handler handler;
    private final String packageName;
    private final String versionCode;

    private LicensingService licenseService;
    final Set pendingRequests;
    private final Queue queuedRequests;                 // первым вошёл - первым вышел
    PublicKey publicKey;
    
    public LicenseChecker(Context context, LicensePolicy policy, String base64PublicKey) {
        pendingRequests = new HashSet();
        queuedRequests = new LinkedList();
        this.context = context;
        this.policy = policy;
        this.publicKey = decodePublicKey(base64PublicKey);
        packageName = this.context.getPackageName();
        versionCode = getVersionCode(context, packageName);
        
        HandlerThread handlerThread = new HandlerThread("background thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }
    
    // Get a version code for the application package name
    private static String getVersionCode(Context context, String packageName) {
        String versionCode = "";
        try {
            PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = String.valueOf(packageInfo.versionCode);
        } 
        catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    // Generate a PublicKey instance from a string containing the encoded public key.
    private static PublicKey decodePublicKey(String encodedPublicKey) {
        try {
            byte[] decodedKey = KeyDecoder.decode(encodedPublicKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
        } catch (KeyDecodeException e) {
			throw new IllegalArgumentException(e);
        } catch (InvalidKeySpecException e) {
			throw new IllegalArgumentException(e);
        }
    }

    synchronized void removeRequest(PendingCheck request) { // Forgets a finished request and unbinds once none are left
        pendingRequests.remove(request);
        if (pendingRequests.isEmpty())
			unbind();
    }

    public synchronized void destroy() {
        unbind();
        handler.getLooper().quit(); // no handler messages will be processed
    }

    private void unbind() {
        if (licenseService != null) {
			try {
                context.unbindService(this);
            } catch (IllegalArgumentException e) {
            }
			licenseService = null;
        }
    }

    public synchronized void checkAccess(LicenseCallback callback) {
        if (policy.allowAccess()) {
			callback.allow();
			return;
		}

		PendingCheck request = new PendingCheck(policy, new LicenseStatusProvider(), callback, nextNonce(), packageName, versionCode);
        if (licenseService == null) {
			try {
                Intent intent = new Intent("com.android.vending.licensing.ILicensingService");
                intent.setPackage("com.android.vending");
                boolean bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                if (bound) {
                    queuedRequests.offer(request);
                }
                else {
                    handleRetry(request);
                }
            }
            catch (SecurityException e) {
                callback.error();
            }
        } else {
				queuedRequests.offer(request);
				processQueue();
        }
        
    }
    
    final synchronized void handleRetry(PendingCheck request) {
		policy.processResponse(LicenseResponse.RETRY, null);
		if (policy.allowAccess())
			request.getCallback().allow();
		else
			request.getCallback().deny();
    }

    private static int nextNonce() {
        return RANDOM.nextInt();
    }

    private void processQueue() {
        while(true) {
            PendingCheck request = (PendingCheck) queuedRequests.poll();
            if (request == null)
				break;

            try {
				licenseService.checkLicense(request.getNonce(), request.getPackageName(), new LicenseCallback2(this, request));
				pendingRequests.add(request);
            } catch (RemoteException e) {
				handleRetry(request);
            }
        }
        
    }
    
    @Override
    public final synchronized void onServiceConnected(ComponentName name, IBinder service) {
        licenseService = LicensingServiceStub.asInterface(service);
        processQueue();
    }

    @Override
    public final synchronized void onServiceDisconnected(ComponentName name) {
        licenseService = null;
    }
}
