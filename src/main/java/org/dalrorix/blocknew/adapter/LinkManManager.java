/*
 * Provides one shared instance whose getDirectories returns an Observable that queries the
 * contacts provider's phone rows for name and number only when subscribed. The query runs on
 * whichever thread subscribes, so callers choose the scheduler.
 */
package org.dalrorix.blocknew.adapter;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.models.Directory;

/**
 * Reads the phone's contacts as Directory entries of the signed-in user, ready to upload. Needs
 * the contacts permission; without it, or without contacts, the list is empty.
 */
public class LinkManManager {

    private static LinkManManager mInstance;

    public static synchronized LinkManManager getInstance() {
        if (mInstance == null) {
            mInstance = new LinkManManager();
        }
        return mInstance;
    }

    /**
     * Each contact's number keeps only its digits; contacts without a number are left out.
     */
    public Observable<ArrayList<Directory>> getDirectories() {
        return Observable.fromCallable(() -> {
            ArrayList<Directory> directories = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = BlockNewApplication.getInstance().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                        null, null, null);
            } catch (SecurityException e) {
                // Catching the permission failure here ends the Observable with an empty list
                // instead of an error.
                return directories;
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(1);
                    // Example: a stored number "12 (34)-5" becomes "12345". A contact with several
                    // numbers gives one entry per number, since each phone row is read on its own.
                    String mobile = number == null ? "" : number.replaceAll("[^0-9]", "");
                    if (TextUtils.isEmpty(mobile)) {
                        continue;
                    }
                    Directory directory = new Directory();
                    directory.owner_id = BlockNewApi.getMeId();
                    // An empty display name falls back to the digits, so every entry has a name.
                    directory.name = TextUtils.isEmpty(cursor.getString(0)) ? mobile : cursor.getString(0);
                    directory.mobile = mobile;
                    directories.add(directory);
                }
                cursor.close();
            }
            return directories;
        });
    }
}
