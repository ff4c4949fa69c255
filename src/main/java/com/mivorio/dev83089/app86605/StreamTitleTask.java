/*
 * Connects to a stream URL on a background thread, asking for ICY metadata, and reads StreamTitle
 * from the first metadata block. The metadata interval comes from the icy-metaint header; when
 * that header is missing, the body is scanned for a raw header block. Playlist content types end
 * the task early. Any failure returns what was gathered so far, which includes icy-name when it is
 * present. onPostExecute passes the title and name to the callback unless the task was cancelled
 * or detached.
 */
package com.mivorio.dev83089.app86605;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StreamTitleTask extends AsyncTask<String, Void, TitleResult>
{
    /**
     * Set to null by detach and by onCancelled, and a null callback drops the result.
     */
    private TitleCallback callback;
    private boolean finished;
    private long startTime;
    private String url;
    private long dataStartTime;

    public StreamTitleTask(TitleCallback callback)
    {
        finished = false;
        this.callback = callback;
    }

    public final void detach()
    {
        callback = null;
    }

    /**
     * Returns an empty string before doInBackground has stored the URL, and after a cancellation
     * has cleared it.
     */
    public final String getUrl()
    {
        String s;
        if(url != null)
            s = url;
        else
            s = "";
        return s;
    }

    @Override
    protected final TitleResult doInBackground(String... strings)
    {
        TitleResult title = new TitleResult();
        InputStream bis = null;
        try
        {
            url = strings[0];
            startTime = System.currentTimeMillis();

            URLConnection connection = new URL(url).openConnection();
            // Asks the server to interleave metadata blocks with the audio.
            connection.setRequestProperty("Icy-MetaData", "1");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Accept", "*/*");
            connection.connect();

            Map<String, List<String>> map = connection.getHeaderFields();
            bis = new BufferedInputStream(connection.getInputStream());

            // stream name, if the server sends one
            if (map.containsKey("icy-name"))
            {
                title.streamName = map.get("icy-name").get(0);
            }

            int bytes;

            // without this header the metadata interval has to be read
            // from the response itself
            if (!map.containsKey("icy-metaint"))
            {
              int typeCount = M3uPlaylist.contentTypes.size() + PlsPlaylist.contentTypes.size()
                  + AsxPlaylist.contentTypes.size() + XspfPlaylist.contentTypes.size();
              // Collects the content types of all four playlist kinds; a matching response returns
              // with only the stream name.
              List knownTypes = new ArrayList(typeCount);
              knownTypes.addAll(M3uPlaylist.contentTypes);
              knownTypes.addAll(PlsPlaylist.contentTypes);
              knownTypes.addAll(AsxPlaylist.contentTypes);
              knownTypes.addAll(XspfPlaylist.contentTypes);

              // a playlist response carries no stream metadata
              if (ContentTypeMatcher.matches(connection, knownTypes))
              {
                finished = true;
                return title;
              }

              // Reads one char at a time and stops at the end of the stream or once the text ends
              // with a blank line (CRLF CRLF).
              CharRingBuffer welcomeMessage = new CharRingBuffer(4096);
              long fetchStartTime = System.currentTimeMillis();
              int scanCount = 0;
              while (true)
              {
                // read in the raw http response chars until terminating
                // empty line encountered
                int c = bis.read();
                if (c == -1) { break; }
                welcomeMessage.append((char) c);

                // check if we have reached the end of the header
                if (welcomeMessage.endsWith("\r\n\r\n")) { break; }

                if (isCancelled()) { return title; }

                // give up if the header takes too long
                if (scanCount > 32768)
                {
                  scanCount = 0;

                  // This check runs once every 32770 chars read. Under two minutes since the scan
                  // began, the loop goes on; otherwise, or if the clock moved backwards, only the
                  // stream name is returned.
                  long timeDelta = System.currentTimeMillis() - fetchStartTime;
                  if ( (timeDelta >= 0L) && (timeDelta < 120000L) )
                  {
                    continue;
                  }
                  finished = true;
                  return title;
                }
                scanCount++;
              }

              // Example: the text \r\nicy-metaint: 8192\r\n gives group 2 the value 8192.
              Pattern pattern =
                  Pattern.compile("\\r\\n(icy-metaint):\\s*(.*)\\r\\n");

              String hdrString = welcomeMessage.toString();

              Matcher matcher = pattern.matcher(hdrString);

              if (matcher.find())
              {
                // if metadata value present, get it
                bytes = Integer.parseInt(matcher.group(2).trim());
              }
              else
              {
                // -1 marks a missing interval and ends the task below.
                bytes = -1;
              }
            }
            else
            {
               // A header value that is not a number throws NumberFormatException, which is caught
               // below.
               bytes = Integer.parseInt(map.get("icy-metaint").get(0));
            }

            if (bytes == -1)
            {
                // nothing usable found-- exit
                finished = true;
                return title;
            }

            dataStartTime = System.currentTimeMillis();
            StringBuilder streamData = new StringBuilder(0xff0);
            int streamDataSize = 0xff0;
            int bufferSize = 0;
            // The count starts at the first body byte. Bytes 1 to interval are audio, byte
            // interval+1 is the length byte, and the next length*16 bytes are metadata, with zero
            // padding dropped. Example: interval 8192 and length byte 2 keep bytes 8194 to 8225. A
            // length byte of 0 ends the loop with no title.
            do
            {
                int value = bis.read();
                if (value == -1) { break; }// end of stream reached
                bufferSize++;
                // the byte after the audio block holds the metadata length / 16
                if (bufferSize == bytes + 1)
                {
                    streamDataSize = value * 16;
                }
                if (bufferSize > bytes + 1 && bufferSize <= bytes + 1 + streamDataSize && value != 0)
                {
                    // Each byte becomes the char with the same code.
                    streamData.append((char) value);
                }
            }
            while (bufferSize <= bytes + streamDataSize && !isCancelled());

            Map titlePair = parseMetadata(streamData.toString());

            if (titlePair.containsKey("StreamTitle"))
            {
                title.title = (String)titlePair.get("StreamTitle");
                title.title = title.title.trim();
            }
        }
        catch (MalformedURLException exp)
        {
            // the partial result is returned
        }
        catch (IOException exp)
        {
            // the partial result is returned
        }
        catch (NumberFormatException exp)
        {
            // an unreadable metadata interval also returns the partial result
        }
        finally
        {
            if (bis != null)
            {
                try
                {
                    bis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return title;
    }

    @Override
    protected final void onCancelled()
    {
        // Drops the callback so a cancelled task reports nothing.
        url = "";
        dataStartTime = 0L;
        callback = null;
    }

    @Override
    protected final void onPostExecute(TitleResult titlepair)
    {
        // A null result is reported as two empty strings.
        if( !isCancelled() && callback != null)
        {
            if(titlepair != null)
                callback.onTitleResult(titlepair.title, titlepair.streamName);
            else
                callback.onTitleResult("", "");
        }
    }

    /**
     * Splits on ';' and keeps each key='value' part whose key is letters only, with the quotes
     * stripped. Example: StreamTitle='A - B'; gives StreamTitle mapped to A - B. A value
     * containing ';' is cut there and then fails the pattern, and a repeated key keeps its last
     * value.
     */
    private static Map parseMetadata(String metadata)
    {
        HashMap<String, String> map = new HashMap<String, String>();

        String[] arr = metadata.split(";");
        Pattern pattern = Pattern.compile("^([a-zA-Z]+)=\\'(.*)\\'$");
        Matcher matcher;
        for(int i = 0; i < arr.length; i++)
        {
            matcher = pattern.matcher(arr[i]);
            if(matcher.find())
            {
            	map.put(matcher.group(1), matcher.group(2));
            }
        }

        return map;
    }

}
