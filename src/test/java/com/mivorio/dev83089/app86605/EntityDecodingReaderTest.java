/*
 * Reads text through EntityDecodingReader and compares the decoded output with the expected
 * string.
 */
package com.mivorio.dev83089.app86605;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/** The entity decoding that the playlist formats read their text through. */
public class EntityDecodingReaderTest {
    private static String decode(String text) throws IOException {
        Reader reader = new EntityDecodingReader(new StringReader(text));
        StringBuilder out = new StringBuilder();
        // A seven-char buffer is shorter than most inputs, so an entity can be split across reads
        // and decoding has to carry over between calls.
        char[] buffer = new char[7];
        for (int n; (n = reader.read(buffer, 0, buffer.length)) > 0; )
            out.append(buffer, 0, n);
        return out.toString();
    }

    @Test
    public void decodesNamedAndNumericEntities() throws IOException {
        assertEquals("Tom & Jerry <b> \"q\" 'a' A B", decode("Tom &amp; Jerry &lt;b&gt; &quot;q&quot; &apos;a&apos; &#65; &#x42;"));
    }

    @Test
    public void letsAnythingElseThroughUnchanged() throws IOException {
        // Unknown names, bare ampersands and runs like &a&amp;b&c all pass through, and only the
        // one real entity is decoded.
        assertEquals("&bogus; x&y 5 & 6 &a&b&c", decode("&bogus; x&y 5 & 6 &a&amp;b&c"));
        assertEquals("plain text, no entity", decode("plain text, no entity"));
        // An entity cut off at end of input comes out as written.
        assertEquals("cut off &am", decode("cut off &am"));
    }
}
