package com.jalrorel.game.battleboats3d;

final class DefaultLicenseCallback implements LicenseCallback {
    protected DefaultLicenseCallback() {
    }

    @Override
    final public void allow() {
        LicenseGate.onLicensed();

        LicenseGate.applyResult(LicenseGate.allowedResult);
        LicenseGate.status = LicenseGate.statusAllowed;
    }

    @Override
    final public void deny() {
        LicenseGate.onNotLicensed();

        LicenseGate.applyResult(LicenseGate.deniedResult);
        LicenseGate.status = LicenseGate.statusDenied;
    }

    @Override
    final public void error() {

        LicenseGate.onNotLicensed();

        LicenseGate.applyResult(LicenseGate.errorResult);
        LicenseGate.status = LicenseGate.statusError;
    }
    
    
}
