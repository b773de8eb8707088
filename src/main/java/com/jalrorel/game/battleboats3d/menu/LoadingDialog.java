package com.jalrorel.game.battleboats3d.menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrorel.game.battleboats3d.AppCtrl;
import com.jalrorel.game.battleboats3d.R;

final class LoadingDialog extends Dialog implements DialogInterface.OnKeyListener {

    public LoadingDialog(String msg) {
        super(AppCtrl.activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        super.setOnKeyListener(this);
        getWindow().setBackgroundDrawableResource(R.drawable.loadbg);

        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        final LinearLayout ll = new LinearLayout(AppCtrl.activity);
        ll.setLayoutParams(lp);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        final Bitmap bmp = BitmapFactory.decodeResource(AppCtrl.activity.getResources(), R.drawable.loadicon);

        final int imageWidth = bmp.getWidth();
        final int imageHeight = bmp.getHeight();

        final ImageView iv = new ImageView(AppCtrl.activity);
        iv.setImageBitmap(bmp);
        iv.setMaxHeight(imageHeight);
        iv.setMaxWidth(imageWidth);
        iv.setMinimumHeight(imageHeight);
        iv.setMinimumWidth(imageWidth);

        final RotateAnimation ra = new RotateAnimation(0.0f, 359.0f, imageWidth / 2, imageHeight / 2);
        ra.setDuration(1500);
        ra.setRepeatCount(Animation.INFINITE);
        ra.setInterpolator(new LinearInterpolator());
        iv.startAnimation(ra);

        ll.addView(iv, lp);

        final TextView tv = new TextView(AppCtrl.activity);
        tv.setText(msg);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL);
        ll.addView(tv, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        setContentView(ll);
    }

    // swallows all keys so the dialog cannot be dismissed
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
