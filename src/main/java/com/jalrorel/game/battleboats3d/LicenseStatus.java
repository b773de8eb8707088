package com.jalrorel.game.battleboats3d;

/**
 * The answers a licence check ends in; the policy and the status provider share them.
 */
public enum LicenseStatus {
  LICENSED,
  NOT_LICENSED,
  RETRY
}
