package com.jalrorel.game.battleboats3d;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

import standin.SmsNetwork;

/** Hands every SMS the app sends to the SMS network stand-in, which answers it. */
@Implements(SmsManager.class)
public class ActivationSmsShadow extends ShadowSmsManager {
  static Thread sender = null;

  @Implementation
  protected ArrayList<String> divideMessage(String text) {
    return SmsNetwork.divide(text);
  }

  @Implementation
  @Override
  protected void sendMultipartTextMessage(String destination, String scAddress, ArrayList<String> parts,
                                          ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
    sender = Thread.currentThread();
    super.sendMultipartTextMessage(destination, scAddress, parts, sentIntents, deliveryIntents);
    SmsNetwork.send(RuntimeEnvironment.getApplication(), destination, parts, sentIntents);
  }
}
