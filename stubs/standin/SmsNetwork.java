// Stand-in for the SMS network (the carrier that sends and bills an SMS, a billing host). The radio
// of a phone reports each sent part through its sent PendingIntent; this stand-in gives that report.
// It answers unpaid: the send fails (SmsManager.RESULT_ERROR_GENERIC_FAILURE) unless a test's own
// call to answer(...) sets another result code.
package standin;

import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class SmsNetwork {
  private static int answer = 1;
  public static String lastDestination = null;
  public static String lastText = null;

  private SmsNetwork() {
  }

  public static void answer(int resultCode) {
    answer = resultCode;
  }

  /**
   * Splits a text into the parts of one multipart SMS, 160 characters each.
   */
  public static ArrayList<String> divide(String text) {
    ArrayList<String> parts = new ArrayList<String>();
    for(int i = 0; i == 0 || i < text.length(); i += 160) parts.add(text.substring(i, Math.min(text.length(), i + 160)));
    return parts;
  }

  /**
   * A message handed to the radio: records it and reports every part with the answer.
   */
  public static void send(Context context, String destination, List<String> parts, List<PendingIntent> sentIntents) {
    StringBuffer text = new StringBuffer();
    for(int i = 0; i < parts.size(); i++) text.append(parts.get(i));
    lastDestination = destination;
    lastText = text.toString();

    for(int i = 0; sentIntents != null && i < sentIntents.size(); i++) {
      try {
        sentIntents.get(i).send(context, answer, null);
      } catch(PendingIntent.CanceledException e) {
      }
    }
  }
}
