/*
 * Content provider that serves files from the app's assets, using the URI path without its leading
 * slash as the asset path. The open methods return an asset file descriptor from the AssetManager
 * fetched in onCreate. query returns a one-row cursor with name, MIME type and data columns, plus
 * size when it is known. Every file is reported as image/jpeg, and insert, update and delete
 * change nothing.
 */
package com.games.sexygirls;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	private AssetManager assetManager;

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
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		// Plain file opening is not served; callers get data through openAssetFile or
		// openTypedAssetFile.
		return null;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Get the file path
		String path = uri.getPath().substring(1);
		if (path == null) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}

		try {
			return assetManager.openFd(path);
		} catch (IOException e) {
			// Any failure to open the asset, such as a missing path, surfaces as
			// FileNotFoundException with a localized message.
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		// Get the file path
		String path = uri.getPath().substring(1);
		if (path == null) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}

		try {
			return assetManager.openFd(path);
		} catch (IOException e) {
			// The MIME filter and options are ignored; the asset is opened the same way as in
			// openAssetFile.
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		long size = 0;
		AssetFileDescriptor fd = null;
		// Get the file path
		String path = uri.getPath().substring(1);
		if (path != null) {
			try {
				fd = assetManager.openFd(path);

				if (fd != null) {
					// Only the length is needed, so the descriptor is closed right away.
					size = fd.getLength();
					fd.close();
				}
			} catch (IOException e) {
				// eat it
			}
		}

		// A size of 0 means the asset couldn't be opened or is empty, and in that case the SIZE
		// column is left out.
		String [] columnArray = size == 0 ?
				new String[]{
						OpenableColumns.DISPLAY_NAME,
						MediaStore.MediaColumns.MIME_TYPE,
						MediaStore.MediaColumns.DATA,
				}
				: new String[]{
				OpenableColumns.DISPLAY_NAME,
				OpenableColumns.SIZE,
				MediaStore.MediaColumns.MIME_TYPE,
				MediaStore.MediaColumns.DATA,
		};

		MatrixCursor cursor = new MatrixCursor(columnArray);

		// Values follow the chosen column order. The last path segment is both the name and the
		// data, so a path ending in a.jpg gives a.jpg for both.
		Object [] valuesArray = size == 0 ?
				new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment(), }
				: new Object[] { uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment(), };

		cursor.addRow(valuesArray);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
						 String[] selectionArgs) {
		return 0;
	}

	private static String buildErrorMessage(Uri uri) {
		// Formats a string resource with the URI, reached through the application singleton.
		return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}
}
