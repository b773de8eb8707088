/*
 * Runs a contact picker off the UI thread and writes the chosen phone number into the owner's text
 * field. doInBackground blocks on AppCtrl.startActivityForResultSync and reads the "number" column
 * of the returned row. It returns null on cancel, on an empty result or on any exception, and
 * onPostExecute sets the text only for a non-null result.
 */
package com.jalrorel.game.battleboats3d;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.Contacts;

final class ContactPickTask extends AsyncTask {
	final  InputFieldListener owner;
	ContactPickTask(InputFieldListener owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	protected final Object doInBackground ( Object[] params) {
		String result = null;
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, 
		Contacts.Phones.CONTENT_URI		);
        		
			intent = AppCtrl.startActivityForResultSync(intent);
    if (intent != null) {

          Cursor cursor = AppCtrl.activity.getContentResolver().query(intent.getData(), 
                                                               null, null, null, null);

          if(cursor != null && cursor.moveToFirst()) {
	          int numberIndex = cursor.getColumnIndex("number");
	          result = cursor.getString(numberIndex);
          } else {
        	  result = null;
          }
          
          cursor.close();
      } else {
          result = null;
      }
			
		} catch(Exception e) {
			e.printStackTrace();
			
		}
		return result;
	}
	@Override
	protected final void onPostExecute ( Object result) {
		
		if(result != null) {
		    	
	        try {
        	// The cast holds because doInBackground returns only a String or null; any error while
        	// setting the text is swallowed.
        	owner.owner.editText.setText((String)result);
			
       
		} catch (Exception e) {
		}
  } 
	}
}
