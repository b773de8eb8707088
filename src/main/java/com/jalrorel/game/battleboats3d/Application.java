package com.jalrorel.game.battleboats3d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Application extends Activity {
    private AppCtrl controller = null;
    private int requestCode = 100;
    public static boolean mobirooReady = false;

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        if (mobirooReady && request == requestCode) {
            if (request == requestCode) {
                if (result == RESULT_OK) {
                    View view = MobirooActivity.wrapBanner(this, AppCtrl.glView);
                    AppCtrl.activity.setContentView(view);
                    AppCtrl.setupOverlay();
                    if (controller != null)
                        controller.onActivityResult(request, result, data);
                }
                else if (result == RESULT_CANCELED)
                    this.onDestroy();
            }
        }
        else {
            if (controller != null)
                controller.onActivityResult(request, result, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GameScreen.attach(this);
        GameScreen.init(this);

        try {
            this.startActivityForResult(new Intent(this, MobirooActivity.class), requestCode);
            Application.mobirooReady = true;
        }
        catch (Exception e) {
            Application.mobirooReady = false;
        }

        controller = new AppCtrl(this);
        controller.onCreate();
     }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null)
            controller.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controller != null)
            controller.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controller != null)
            controller.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (controller != null)
            controller.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
