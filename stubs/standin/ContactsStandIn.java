// Stand-in for the phone's contacts provider (authority "contacts", the rows the contact picker answers):
// an in-memory list of phone numbers, row i at content://contacts/phones/i, with the column "number".
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class ContactsStandIn extends ContentProvider {
    public static final List<String> numbers = new ArrayList<String>();

    /** Adds a phone number; returns the row's address, as the picker hands it back. */
    public static Uri add(String number) {
        numbers.add(number);
        return Uri.parse("content://contacts/phones/" + (numbers.size() - 1));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(new String[] { "_id", "number" });
        long id = ContentUris.parseId(uri);
        if (id >= 0 && id < numbers.size())
            c.addRow(new Object[] { id, numbers.get((int) id) });
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.item/phone";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return add(values.getAsString("number"));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
