package com.jalrorel.game.battleboats3d;

public interface LicenseCallback {
    void allow();
    void deny();
    void error();
}
