package com.mivorio.dev83089.app86605;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.Locale;

/**
 * Downloads a URL to a file. A response of a refused content type, or a download that is
 * cancelled, leaves no file behind.
 */
final class FileFetcher
{
	static void download(String url, File dest, String acceptHeader, Collection<String> unacceptableMimeTypes,
			ProgressListener listener) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setInstanceFollowRedirects(true);
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		if (acceptHeader != null)
			connection.setRequestProperty("Accept", acceptHeader);
		try
		{
			// Any status other than 200 fails, including other 2xx codes.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			String type = connection.getContentType();
			if (type != null && unacceptableMimeTypes != null
					&& unacceptableMimeTypes.contains(type.split(";")[0].trim().toLowerCase(Locale.US)))
				throw new IOException("Refused content type " + type + " for " + url);
			// This is -1 when the server sends no length, and it is passed to the listener as is.
			long total = connection.getContentLength();
			File parent = dest.getParentFile();
			if (parent != null)
				parent.mkdirs();
			// written beside the file and renamed once whole, so a cut download is never taken for it
			File part = new File(dest.getPath() + ".part");
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			boolean cancelled = false;
			try
			{
				byte[] buffer = new byte[8192];
				// The loop ends at end of stream, or as soon as onProgress returns true to cancel.
				for (int n; !cancelled && (n = in.read(buffer)) > 0; )
				{
					out.write(buffer, 0, n);
					listener.addBytes(n);
					cancelled = listener.onProgress(total);
				}
			}
			finally
			{
				in.close();
				out.close();
			}
			// A cancelled download deletes the part file and returns without error; a failed
			// rename deletes it and throws.
			if (cancelled || !part.renameTo(dest))
			{
				part.delete();
				if (!cancelled)
					throw new IOException("Unable to write " + dest);
			}
		}
		finally
		{
			connection.disconnect();
		}
	}
}
