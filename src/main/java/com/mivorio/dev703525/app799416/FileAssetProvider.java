/*
 * Read-only content provider for files bundled in the app's assets, where a URI's path without its
 * leading slash is the asset path. Both open methods return AssetManager.openFd descriptors and
 * turn any IOException into a FileNotFoundException with a localized message. query reports the
 * name, the type and, when known, the size. Every file is reported as image/jpeg, and delete,
 * insert and update change nothing.
 */
package com.mivorio.dev703525.app799416;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	private AssetManager assetManager;

	/**
	 * Formats the unable_to_open_file string with the URI.
	 */
	static private String buildErrorMessage(Uri uri) {
		Context context = MivorioApplication.getAppContext();
		return context.getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		// Opening and querying both go through this manager, so they rely on onCreate having run
		// first.
		assetManager = context.getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// For a path of /images/a.jpg this yields images/a.jpg.
		String path = uri.getPath().substring(1);

		if(path == null)
			throw new FileNotFoundException(buildErrorMessage(uri));

		try {
			return assetManager.openFd(path);
		}
		catch(IOException e) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		// Returns no descriptor; reads go through the asset-file methods instead.
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String path = uri.getPath().substring(1);

		if(path == null)
			throw new FileNotFoundException(buildErrorMessage(uri));

		try {
			return assetManager.openFd(path);
		}
		catch(IOException e) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = uri.getPath().substring(1);
		// Size stays 0 when the asset cannot be opened, and failures to open or close are
		// swallowed, so a missing asset still yields a row.
		long size = 0;

		if(path != null) {
			try {
				AssetFileDescriptor afd = assetManager.openFd(path);

				if(afd != null) {
					size = afd.getLength();

					try {
						afd.close();
					}
					catch(IOException e) {
					}
				}
			}
			catch(IOException e) {
			}
		}

		MatrixCursor cursor;

		// Without a known size the SIZE column is left out rather than reported as 0; both cursors
		// hold one row whose name and data are the last path segment, such as a.jpg.
		if(size == 0) {
			cursor = new MatrixCursor(new String[] {
					MediaStore.MediaColumns.DISPLAY_NAME,
					MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.MediaColumns.DATA });
			cursor.addRow(new Object[] {
					uri.getLastPathSegment(),
					"image/jpeg",
					uri.getLastPathSegment() });
		}
		else {
			cursor = new MatrixCursor(new String[] {
					MediaStore.MediaColumns.DISPLAY_NAME,
					MediaStore.MediaColumns.SIZE,
					MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.MediaColumns.DATA });
			cursor.addRow(new Object[] {
					uri.getLastPathSegment(),
					size,
					"image/jpeg",
					uri.getLastPathSegment() });
		}

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
