/*
 * Background worker that takes blacklist row ids from the screen's pendingQueue, looks up each
 * entry and resolves its contact through ContactResolver. It writes the resolved name or photo key
 * back through alarmDb, decodes photos into the shared photoCache, and posts refreshRunnable so
 * the UI thread requeries the list. BlacklistCursorAdapter feeds the queue and puts each id on it
 * once. The loop ends when it takes -1, when workerStopRequested is true before the next take, or
 * when it is interrupted.
 */
package com.alretix.ringschedulerbase;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alretix.ringschedulerbase.contact.Contact;
import com.alretix.ringschedulerbase.contact.ContactResolver;

import java.io.IOException;
import java.io.InputStream;

class ContactsLoaderThread extends Thread {
  final BlacklistScreen screen;

  public ContactsLoaderThread(BlacklistScreen screen) {
    super("UpdateContactsDataThread");
    this.screen = screen;
  }

  @Override
  public void run() {
    // Crashes on this thread go to Uncaught, which shows the error report screen.
    Thread.currentThread().setUncaughtExceptionHandler(new Uncaught(screen.getApplicationContext()));

    try {
      // The loop only runs while workerStopRequested is false.
      for (; !screen.workerStopRequested;) {
        // take blocks until an id arrives, so a worker waiting on an empty queue stops only after
        // -1 is put or the thread is interrupted; the flag is checked only between items.
        long id = (Long) screen.pendingQueue.take();
        // -1 marks the end of the queue
        if (id == -1) {
          break;
        }

        Thread.yield();

        Cursor c = screen.alarmDb.queryEntry(id);
        try {
          // A row deleted since it was queued is skipped; continue still runs the finally block
          // that closes the cursor, but it skips the refresh post.
          if (!c.moveToFirst())
            continue;

          int type = c.getInt(2);
          switch (type) {
            case 0: {
              String phone = c.getString(3);
              // For type 0, column 3 holds a phone number that is matched against the contacts.
              Contact contact = ContactResolver.instance.findByNumber(screen.contentResolver, phone);

              String photoUri = null;
              String displayName = null;
              if (contact != null) {
                photoUri = contact.toString();
                displayName = contact.getDisplayName();

                // Each photo key is decoded once; if there is no stream or decoding fails, the
                // default picture is cached, so the key is not tried again.
                if (photoUri != null && !screen.photoCache.containsKey(photoUri)) {
                  InputStream stream = contact.openPhoto();
                  Thread.yield();

                  Bitmap image = screen.contactPicture;
                  if (stream != null) {
                    try {
                      image = BitmapFactory.decodeStream(stream);
                    } catch (RuntimeException e) {
                      Log.e("UpdateContactsDataThread", e.toString());
                    }

                    try {
                      stream.close();
                    } catch (IOException e) {
                    }
                  }

                  screen.photoCache.put(photoUri, image);
                }
              }

              // This also runs when no contact matched, and then it writes null for both values.
              screen.alarmDb.updateContactInfo(id, photoUri, displayName);
              break;
            }
            case 1: {
              String uri = c.getString(3);
              // Without a key there is nothing to look up, so the entry is skipped without a
              // refresh.
              if (uri == null)
                continue;

              Contact contact = ContactResolver.instance.findById(screen.contentResolver, uri);
              Bitmap image = screen.contactPicture;

              String displayName;
              if (contact != null) {
                InputStream stream = contact.openPhoto();
                if (stream != null) {
                  try {
                    image = BitmapFactory.decodeStream(stream);
                  } catch (RuntimeException e) {
                    Log.e("UpdateContactsDataThread", e.toString());
                  }

                  try {
                    stream.close();
                  } catch (IOException e) {
                  }
                }

                displayName = contact.getDisplayName();
                screen.alarmDb.updateContactInfo(id, null, displayName);
              } else {
                screen.alarmDb.markContactMissing(id);
                image = screen.contactPictureError;
              }

              // Unlike type 0, a type 1 photo is decoded again each time the entry is processed.
              screen.photoCache.put(uri, image);
              break;
            }
            case 2:
              break;
          }
        } finally {
          c.close();
        }

        screen.handler.post(screen.refreshRunnable);
        Thread.yield();
      }
    } catch (InterruptedException e) {
      Log.e("UpdateContactsDataThread", e.toString());
    }
  }
}
