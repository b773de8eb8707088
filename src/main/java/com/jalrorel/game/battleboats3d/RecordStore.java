package com.jalrorel.game.battleboats3d;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * One shared instance serves every store, and setContext must run before open.
 */
public final class RecordStore {
  private static RecordStore instance = new RecordStore();

  public static void setContext(Context context) {
    instance.context = context;
  }

  private Context context = null;

  private String storeName = "";
  private boolean dirty = false;

  private Vector records = new Vector();

  /**
   * Opens the named store, creating an empty file if it does not
   * exist yet, and loads its records. The flag is not used.
   */
  public static RecordStore open(String name, boolean createIfNecessary) {
    // load appends to the list, so each open must be preceded by close, or the records pile up.
    instance.storeName = name;

    try {
      // An empty file is created when none exists, so load then finds zero records.
      instance.context.openFileInput(name).close();

    } catch(FileNotFoundException e) {

      try {
        instance.context.openFileOutput(name,Context.MODE_PRIVATE)
                .close();
      } catch(Exception ee) {}
    } catch(IOException e) {}

    instance.load(instance.storeName);

    return instance;
  }

  /**
   * Reads length-prefixed records from the file until its end.
   */
  private void load(String name) {
    try {
      FileInputStream fis = context.openFileInput(name);
      DataInputStream dis = new DataInputStream(fis);
      while(true) {
        try {
          // File layout is an int byte count followed by that many bytes, repeated. A count of 0
          // gives a record with null data.
          int length = dis.readInt();

          byte[] data = new byte[length];
          dis.read(data);

          DialogBuilder record = new DialogBuilder(this);
          record.setType(length);
          record.setData(length <= 0 ? null : data);
          records.add(record);
        } catch(EOFException e) {
          break;
        }
      }
      dis.close();
      fis.close();
    } catch(Exception ex) {}
  }

  public final int getCount() {
    return records.size();
  }

  /**
   * Appends an empty record and returns its 1-based id. Its contents arrive later through
   * setRecord.
   */
  public final int addRecord(byte[] data, int offset, int length) {
    DialogBuilder newRecord = new DialogBuilder(this);
    newRecord.setType(0);
    newRecord.setData(null);
    records.add(newRecord);
    dirty = true;
    return records.size();
  }

  public final void setRecord(int id, byte[] data, int offset, int length) {
    DialogBuilder record =
            (DialogBuilder) records.get(id - 1);

    byte[] oldData = record.getData();

    // Only replace the record when its contents differ
    boolean changed = (data.length != (oldData == null ? 0 : oldData.length));
    for(int i = 0; i < data.length && !changed; i++) {
      changed = (data[i] != oldData[i]);
    }

    if(changed) {
      dirty = true;
      record.setType(length);
      ByteArrayInputStream bais = new ByteArrayInputStream(data);
      // length becomes both the stored length prefix and the copy size. With 5 bytes of data and
      // length 3, the first 3 bytes are kept; a larger length pads the rest with zeros.
      byte[] newData = new byte[length];
      bais.read(newData, 0, length);
      try {
        bais.close();
      } catch(Exception e) {}
      record.setData(newData);
      records.setElementAt(record, id - 1);
    }
  }

  /**
   * Ids are 1-based, and an id past the count gives null.
   */
  public final byte[] getRecord(int id) {
    return records.size() < id
            ? null
            : ((DialogBuilder) records.get(id - 1)).getData();
  }

  public final void close() {
    if(dirty) {
      try {
        FileOutputStream fos = context.openFileOutput(
                storeName,
                Context.MODE_PRIVATE
        );
        DataOutputStream dos = new DataOutputStream(fos);
        for(int i = 0; i < records.size(); i++) {
          DialogBuilder record =
                  (DialogBuilder) records.get(i);
          // The prefix must equal the data length, or load misreads every later record.
          dos.writeInt(record.getType());
          if(record.getData() != null) {
            dos.write(record.getData());
          }
        }

        dos.flush();
        fos.flush();

        dos.close();
        fos.close();
      } catch(Exception ex) {
      }
    }

    // State is cleared even when nothing was written.
    records.clear();
    storeName = "";
    dirty = false;
  }

  /**
   * This is the id the next addRecord will return.
   */
  public final int getNextId() {
    return records.size() + 1;
  }
}
