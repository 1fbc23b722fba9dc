/*
 * Abstract ContentProvider base in which all five data operations throw, so a subclass must still
 * supply onCreate and override only the operations it actually serves.
 */
package com.velrodor.tradesdk.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 空的ContentProvider
 */
public abstract class StubContentProvider extends ContentProvider {

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Any call to an operation the subclass has not overridden fails with a RuntimeException
        // instead of returning null or zero.
        throw new RuntimeException("Not implemented");
    }

    @Override
    public String getType(Uri uri) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new RuntimeException("Not implemented");
    }
}
