package com.jalrorel.game.battleboats3d;

final class LicenseCallback2 extends LicenseResultListenerStub {
  final LicenseChecker owner;
  final LicenseRequest listener;
  private Runnable timeoutTask;

  public LicenseCallback2(LicenseChecker checker, LicenseRequest request) {
    owner = checker;
    listener = request;
    timeoutTask = new TimeoutTask(this, checker);
    scheduleTimeout();
  }

  private void scheduleTimeout() {
    owner.handler.postDelayed(timeoutTask, 10000L);
  }

  final void cancelTimeout() {
    owner.handler.removeCallbacks(timeoutTask);
  }

  @Override
  public final void onLicenseResult(int responseCode, String signedData, String signature) {
    owner.handler.post(new LicenseResponseTask(this, responseCode, signedData, signature));
  }
}
