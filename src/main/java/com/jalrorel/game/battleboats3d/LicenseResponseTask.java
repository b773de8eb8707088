package com.jalrorel.game.battleboats3d;

/**
 * Runs the service's answer on the checker's thread, if its request is still waiting.
 */
final class LicenseResponseTask implements Runnable {
  private final LicenseCallback2 owner;
  private final int responseCode;
  private final String signedData;
  private final String signature;

  LicenseResponseTask(LicenseCallback2 owner, int responseCode, String signedData, String signature) {
    this.owner = owner;
    this.responseCode = responseCode;
    this.signedData = signedData;
    this.signature = signature;
  }

  @Override
  public final void run() {
    LicenseChecker checker = owner.owner;
    synchronized (checker) {
      if (checker.pendingRequests.contains(owner.listener)) {
        owner.cancelTimeout();
        owner.listener.verify(checker.publicKey, responseCode, signedData, signature);
        checker.removeRequest((PendingCheck) owner.listener);
      }
    }
  }
}
