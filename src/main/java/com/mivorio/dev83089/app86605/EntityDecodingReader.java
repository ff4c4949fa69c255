/*
 * Wraps a character reader and passes each input character through a ReaderState machine that can
 * hold characters in a pending buffer and queue characters in an output buffer. The
 * single-character read drives the machine and drains queued output before it reads more input.
 * The array read only calls it in a loop.
 */
package com.mivorio.dev83089.app86605;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;

final public class EntityDecodingReader extends FilterReader {
	
    /**
     * Current machine state; the FLUSHING states mean output still holds characters to hand back
     * before more input is read.
     */
    private ReaderState state = ReaderState.NORMAL;
    private CharRingBuffer pending = new CharRingBuffer(32);
    private CharRingBuffer output = new CharRingBuffer(32);
    
	public EntityDecodingReader(Reader in) {
		super(in);
	}

	/* (non-Javadoc)
	 * @see java.io.FilterReader#read()
	 */
	@Override
	public final int read() throws IOException {
        while (true) {
            // While flushing inside an ampersand, a lone '&' left in output is not returned; the
            // state goes back to IN_AMP, so that '&' begins the next sequence the machine reads.
            if (state == ReaderState.FLUSHING_WITHIN_AMP) {
                if (output.size() == 1) {
                    if (output.peek() != '&') {
                        return output.poll();
                    }
                    state = ReaderState.IN_AMP;
                } else if (output.size() > 0) {
                    return output.poll();
                } else {
                    state = ReaderState.NORMAL;
                }
            } else if (state == ReaderState.FLUSHING) {
                if (output.size() > 0) {
                    return output.poll();
                }
                state = ReaderState.NORMAL;
            }

            // Input is read only once nothing is left to flush from output.
            int read = in.read();
            ReaderState readerState;

            if (read != -1) {
                readerState = state.next((char) read, pending, output);
            } else {
                // At end of input, states that report flushesAtEnd have ReaderState.flushPending
                // fill output. Any output then switches to FLUSHING, so the loop drains it before
                // finally returning -1 from a NORMAL state.
                if (state.flushesAtEnd()) {
                    ReaderState.flushPending(output);
                }
                readerState = output.size() > 0 ? ReaderState.FLUSHING : ReaderState.NORMAL;
            }
            
            state = readerState;
            
            // A character is returned as read only when the new state neither flushes nor buffers;
            // otherwise the loop continues, either draining output or reading more input.
            if (state != ReaderState.FLUSHING && state != ReaderState.FLUSHING_WITHIN_AMP && !state.isBuffering()) {
                return read;
            }
        }
	}

	/* (non-Javadoc)
	 * @see java.io.FilterReader#read(char[], int, int)
	 */
	@Override
	public final int read(char[] buffer, int offset, int length) throws IOException {
        final int limit = offset + length;
        int pos = offset;

        while (pos < limit) {
            final int valueRead = read();
            if (valueRead == -1) {
                break;
            }

            buffer[pos++] = (char) valueRead;
        }

        final int delta = pos - offset;
        // Returns -1 rather than 0 whenever no character was stored, which includes a length of 0.
        return (delta > 0) ? delta : -1;
	}
}
