/*
 * Static helpers for paths and files: spotting file: URLs, resolving a relative path against the
 * folder of a base path, checking that a file exists, adding a trailing separator, checking
 * external storage, and loading a whole file, or only its start, into an in-memory stream. I/O
 * errors are rethrown unchecked through sneakyThrow.
 */
package com.mivorio.dev83089.app86605;

import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {

	public static boolean isFileUrl(String url) {
		// length > 4 keeps substring(0, 5) in range; the first five characters are compared
		// case-insensitively.
		return (url != null) && (url.length() > 4) &&
			"file:".equalsIgnoreCase(url.substring(0, 5));
	}

	public static String resolveFilePath(String filePath, String basePathForRelative) {
		// Stays empty when filePath is null, or when it is relative and no folder can be taken
		// from the base path.
		String resolvedPath = "";
		if (filePath != null) {
			if (isFileUrl(filePath)) {
				resolvedPath = filePath;
			}
			else {
				// resolve relative to the folder containing the base path
				String currentFolder = "";
				if (basePathForRelative != null) {
					int lastSlashIndex = basePathForRelative.lastIndexOf(File.separator);
					// A separator at index 0 gives no folder: "x.png" against "/a.txt" resolves to
					// "", while against "/data/a.txt" it gives "/data/x.png".
					if (lastSlashIndex > 0) {
						currentFolder = basePathForRelative.substring(0, lastSlashIndex);
					}
				}
				if ((currentFolder != null) && (currentFolder.length() > 0)) {
					resolvedPath = currentFolder + File.separator + filePath;
				}
			}
		}
		return resolvedPath;
	}

	public static boolean fileExists(String path) {
		boolean result = false;
        if (path != null && path.length() > 0) {
            String androidPath = path.replaceFirst("file://", "/");
            result = new File(androidPath).exists();
        }
        return result;
	}

	/**
	 * Appends the system file separator to the end of the supplied path if it
	 * does not already end with a separator.
	 */
	public static String ensureTrailingSeparator(String filePath) {
		String newPath = filePath;
		if (newPath != null) {
			// For "" both sides are -1, so an empty string comes back unchanged rather than as the
			// separator.
			if (newPath.lastIndexOf(File.separatorChar) != newPath.length() - 1) {
				newPath += File.separator;
			}
		}
		else {
			// A null path becomes the separator alone.
			newPath = File.separator;
		}
		return newPath;
	}

    public static boolean isExternalStorageMounted() {
        boolean result = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            result = true;
        }
        return result;
    }

    /**
     * Reads in 8192-byte chunks and checks the limit only after each chunk is written. With a
     * 100-byte limit and a 10000-byte file, the first read may already keep up to 8192 bytes.
     */
    private static byte[] readStreamUpTo(InputStream in, int sizeLimit) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read = -1;
        try {
            while ((read = in.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
                if (sizeLimit > 0) {
                    if (baos.size() >= sizeLimit) {
                        break;
                    }
                }
            }
        }
        catch (IOException e) {
            throw sneakyThrow(e);
        }
        return baos.toByteArray();
    }

    // sizeLimit of 0 or less means read entire stream
    static ByteArrayInputStream openFileStream(String pathToFile, int sizeLimit) {
        // Returns null when pathToFile is null; a missing file surfaces as the rethrown
        // IOException.
        ByteArrayInputStream memStream = null;
        if (pathToFile != null) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(pathToFile);
                byte[] fileBytes = readStreamUpTo(in, sizeLimit);
                memStream = new ByteArrayInputStream(fileBytes);
            }
            catch (IOException e) {
                throw sneakyThrow(e);
            }
            finally {
                // The file stream is always closed here, and close failures are ignored so they
                // cannot hide the result or an earlier error.
                if (in != null) {
                    try {
                        in.close();
                    }
                    catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
        return memStream;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the checked exception propagates unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
