package com.jalrorel.game.battleboats3d;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.telephony.gsm.SmsManager;

import java.util.ArrayList;

public final class SmsSender extends BroadcastReceiver {
  private static String sentAction = "SMS_SENT";
  private volatile int status = 0;
  private volatile int pendingParts = 0;

  public static boolean sendSms(String destination, String text) {
    boolean result;
    try {
      SmsSender sender = new SmsSender();
      AppCtrl.activity.registerReceiver(sender, new IntentFilter(sentAction));
      PendingIntent intent = PendingIntent.getBroadcast(AppCtrl.activity, 0, new Intent(sentAction), 0);
      SmsManager manager = SmsManager.getDefault();
      ArrayList<String> parts = manager.divideMessage(text);
      sender.pendingParts = parts.size();
      ArrayList<PendingIntent> pendingIntents = new ArrayList<>();

      for(int i = 0; i < sender.pendingParts; ++i) pendingIntents.add(intent);

      manager.sendMultipartTextMessage(destination, null, parts, pendingIntents, null);

      // Wait until all parts were sent (status 1) or one failed (status 2)
      while(sender.status == 0) SystemClock.sleep(40L);

      AppCtrl.activity.unregisterReceiver(sender);
      result = sender.status == 1;
    } catch(Exception e) {
      e.printStackTrace();
      result = false;
    }

    return result;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    synchronized(this) {
      if(this.getResultCode() == -1) {
        --this.pendingParts;
        if(this.pendingParts <= 0) this.status = 1;
      } else {
          this.status = 2;
      }
    }
  }
}
