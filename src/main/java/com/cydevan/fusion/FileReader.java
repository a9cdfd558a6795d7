/*
 * Reads and inspects files bundled in the application's assets, using the AssetManager of the
 * activity held by Globals. readFile first tries a zip archive named after the file with ".zip"
 * appended. It falls back to the plain asset and returns null when neither can be read. isFile and
 * isDirectory probe by opening or listing the path and report false on any IOException; exists
 * combines the two. Streams are closed through quiet helpers that ignore close failures.
 */
package com.cydevan.fusion;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

class FileReader {
    public static boolean isFile(String filename) {
    	boolean result = false;
    	try {
    		InputStream inputStream = Globals.getActivity().getAssets().open(filename);
    		inputStream.close();
    		result = true;
    	} catch (IOException e) {
    	}
    	return result;
    }

    public static boolean isDirectory(String path) {
    	boolean result = false;
    	try {
    		String[] files = Globals.getActivity().getAssets().list(path);
    		// Only a non-empty listing counts as a directory, so an empty folder reports false.
    		if (files.length > 0) {
    			result = true;
    		}
    	} catch (IOException e) {
    	}
    	return (result);
    }

    public static boolean exists(String filename) {
    	return isFile(filename) || isDirectory(filename);
    }

    public static byte[] readFileUncompressed(String uncompressedFilename) throws IOException {
    	InputStream inputStream = Globals.getActivity().getAssets().open(uncompressedFilename);
    	byte[] bytes = new byte[inputStream.available()];
    	inputStream.read(bytes);
    	closeInputStreamQuietly(inputStream);
    	return bytes;
    }

    public static byte[] readFileCompressed(String archiveFilename) throws IOException {
    	byte[] result = null;
    	InputStream inputStream = Globals.getActivity().getAssets().open(archiveFilename);
    	ZipInputStream zipInputStream = new ZipInputStream(inputStream);
    	// Only the first entry of the archive is read; any further entries are ignored.
    	zipInputStream.getNextEntry();

    	ByteArrayOutputStream out = new ByteArrayOutputStream(1048576);
    	byte[] buffer = new byte[524288];
    	int len = 0;
    	// Copies in 524288-byte chunks until the entry ends; the output buffer starts at 1048576
    	// bytes and grows when the entry is larger.
    	while ((len = zipInputStream.read(buffer, 0, 524288)) != -1) {
    		out.write(buffer, 0, len);
    	}
    	result = out.toByteArray();
    	closeOutputStreamQuietly(out);
    	closeInputStreamQuietly(zipInputStream);
    	return result;
    }

    public static byte[] readFile(String filename) {
    	byte[] result = null;
    	String compressedFilename = filename + ".zip";
    	try {
    		result = readFileCompressed(compressedFilename);
    	} catch (IOException e) {
    		try {
    			result = readFileUncompressed(filename);
    		} catch (IOException e2) {
    			result = null;
    		}
    	}
    	return result;
    }

    public static String[] enumerate(String path) {
    	// Starts as an empty array, so callers get zero entries rather than null when listing
    	// throws.
    	String[] files = {};
    	try {
    		AssetManager am = Globals.getActivity().getAssets();
   			files = am.list(path);
    	} catch (IOException e) {
    	}
    	return files;
    }

    private static void closeInputStreamQuietly (InputStream inputStream) {
    	if (inputStream != null) {
    		try {
    			inputStream.close();
    		} catch (IOException e) {
    		}
    	}
    }

    private static void closeOutputStreamQuietly (OutputStream outStream) {
    	if (outStream != null) {
    		try {
    			outStream.close();
    		} catch (IOException e) {
    		}
    	}
    }
}
