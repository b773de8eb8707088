package com.jalrorel.game.battleboats3d;

/**
 * The service did not answer in time: the request is retried through the policy and dropped.
 */
final class TimeoutTask implements Runnable {
  private final LicenseCallback2 owner;
  private final LicenseChecker checker;

  TimeoutTask(LicenseCallback2 owner, LicenseChecker checker) {
    this.owner = owner;
    this.checker = checker;
  }

  @Override
  public final void run() {
    synchronized (checker) {
      PendingCheck request = (PendingCheck) owner.listener;
      if (checker.pendingRequests.contains(request)) {
        checker.handleRetry(request);
        checker.removeRequest(request);
      }
    }
  }
}
