/*
 * Binds each blacklist cursor row to an icon, a title and an optional description, branching on
 * the entry type in column 2. Pictures come only from the screen's shared photoCache, keyed by
 * photo URI or contact key; when the cache has none, the screen's default contactPicture is shown.
 * The first time a row id is bound, it goes onto the screen's pendingQueue, so the loader thread
 * can fetch contact data, fill the cache and trigger a requery that binds the row again.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.ViewIds;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import java.util.HashSet;

class BlacklistCursorAdapter extends ResourceCursorAdapter {
  final BlacklistScreen screen;

  /**
   * Ids this adapter has already queued, so rebinding a row while scrolling does not queue it
   * again; an id whose put was interrupted is not recorded and is queued on a later bind.
   */
  private HashSet loadedIds = new HashSet();

  public BlacklistCursorAdapter(BlacklistScreen screen, Context context, int layout, Cursor c) {
    // Passing true for autoRequery makes the adapter requery when the cursor's content changes.
    super(context, layout, c, true);
    this.screen = screen;
  }

  public void enqueueContact(long id) {
    try {
      // Interruption is only logged, so the id is dropped.
      screen.pendingQueue.put(id);
    } catch (InterruptedException e) {
      Log.e("Adapter", e.toString());
    }
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    ImageView iconImage = (ImageView) view.findViewById(ViewIds.icon);
    TextView titleText = (TextView) view.findViewById(ViewIds.content);
    TextView descriptionText = (TextView) view.findViewById(ViewIds.description);

    // Column 0 is the row id, read as an int and widened to long.
    long id = cursor.getInt(0);
    int type = cursor.getInt(2);
    Drawable image = null;
    switch (type) {
      case 0: {
        String photoUri = cursor.getString(4);
        String description = cursor.getString(5);

        if (photoUri != null && screen.photoCache.get(photoUri) != null) {
          // A photo not yet loaded keeps the default picture; the loader fills the cache and posts
          // a refresh.
          image = new BitmapDrawable((Bitmap) screen.photoCache.get(photoUri));
        }
        titleText.setText(cursor.getString(3));
        if (description != null) {
          descriptionText.setVisibility(View.VISIBLE);
          descriptionText.setText(description);
        } else {
          descriptionText.setVisibility(View.GONE);
        }
        break;
      }
      case 1:
        // For type 1, column 3 holds the contact key used as the cache key, and column 5 becomes
        // the title.
        String contactKey = cursor.getString(3);
        String description = cursor.getString(5);
        if (screen.photoCache.get(contactKey) != null)
          image = new BitmapDrawable((Bitmap) screen.photoCache.get(contactKey));
        titleText.setText(description);
        descriptionText.setVisibility(View.GONE);
        break;
      // Type 2 uses fixed resources and never reads the cache.
      case 2:
        image = screen.getResources().getDrawable(DrawableResources.ic_contact_picture_withheld);
        titleText.setText(StringRes.withheld);
        descriptionText.setText(StringRes.withheld_description);
        descriptionText.setVisibility(View.VISIBLE);
        break;
      default:
        // Unknown types fall through to the default picture below.
        image = null;
    }

    if (image != null) {
      iconImage.setImageDrawable(image);
    } else {
      iconImage.setImageBitmap(screen.contactPicture);
    }

    // The id is boxed to a Long here, which matches the Long boxes stored by add.
    if (!loadedIds.contains(id)) {
      try {
        screen.pendingQueue.put(id);
        loadedIds.add(id);
      } catch (InterruptedException e) {
        Log.e("Adapter", e.toString());
      }
    }
  }
}
