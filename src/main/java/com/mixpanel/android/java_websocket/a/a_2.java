/*
 * Sends a fixed ASCII prefix, encoded once in the constructor from e(), ahead of all data written
 * through the wrapped channel.
 */
package com.mixpanel.android.java_websocket.a;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

public abstract class a_2 extends com.mixpanel.android.java_websocket.AbstractWrappedByteChannel {
    // handshake text, written out before any caller data
    protected final ByteBuffer a;

    public abstract String e();

    public a_2(ByteChannel socketChannel) {
        super(socketChannel);
        try {
            this.a = ByteBuffer.wrap(e().getBytes("ASCII"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int write(ByteBuffer dst) throws IOException {
        // While prefix bytes remain, dst is left untouched and the returned count is prefix bytes,
        // so callers must loop until dst is empty.
        if (this.a.hasRemaining()) {
            return super.write(this.a);
        }
        return super.write(dst);
    }
}
