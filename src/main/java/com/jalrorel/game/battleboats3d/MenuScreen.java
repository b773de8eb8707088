package com.jalrorel.game.battleboats3d;

import android.app.Dialog;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public abstract class MenuScreen extends MenuBase {
    protected volatile Dialog dialog = null;
    protected ScrollView scrollView = new ScrollView(AppCtrl.activity);
    protected LinearLayout rootLayout = new LinearLayout(AppCtrl.activity);
    protected LinearLayout buttonLayout = new LinearLayout(AppCtrl.activity);
    protected LinearLayout contentLayout = new LinearLayout(AppCtrl.activity);
    protected OnlineService handler = null;
    protected CommandClickListener clickListener = null;
    volatile boolean waiting = true;
	public static final String[] defaultStrings = new String[] { "", "", "" };

    public MenuScreen() {
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.scrollView.addView(this.contentLayout);

        this.buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        AppCtrl.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int margin = displayMetrics.widthPixels / 7;

        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setMinimumWidth(displayMetrics.widthPixels - margin);
        rootLayout.setMinimumHeight(displayMetrics.heightPixels - margin);
       
        rootLayout.addView(this.scrollView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        
        rootLayout.addView(this.buttonLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        clickListener = new CommandClickListener(this, this);
    }
    
    private final void showDialogAndWait() {
        waiting = true;
        AppCtrl.activity.runOnUiThread(new ShowDialogTask(this));
        
        while (waiting) 
            SystemClock.sleep(20);
    }

    private final void dismissDialogAndWait() {
        AppCtrl.activity.runOnUiThread(new DismissDialogTask(this));

        while (dialog != null)  
            SystemClock.sleep(20);
    }

   

    protected final void showDialog() {
        synchronized(this.rootLayout) {
            if( dialog != null && dialog.isShowing() )
                return;
            showDialogAndWait();
        }
    }


    @Override
    public void addCommand(AssetLoader item) {
        synchronized (this.buttonLayout) {
            super.addCommand(item);
            Button button = new Button(AppCtrl.activity);
            button.setTag(item);
            button.setText(item.longLabel != null ? item.longLabel : item.label);
            button.setOnClickListener(this.clickListener);
            
            int index = item.position;
            if (index < 0)
                index = 0;
            else if (index > this.buttonLayout.getChildCount())
                index = this.buttonLayout.getChildCount();

            this.buttonLayout.addView(button, index, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        }
    }
    
    @Override
    public final void setTitle(String title) {
        super.setTitle(title);
        try {
            if(this.dialog != null) 
                this.dialog.setTitle(title);
        } 
        catch( Exception e ) {
            e.printStackTrace();               
        }
    }
    

    protected final void dismiss() {
        synchronized(rootLayout) {
            if( this.dialog == null )
                return;
            dismissDialogAndWait();
        }
    }
}
