package app.compat;

import android.graphics.RenderNode;
import android.net.ssl.SSLSockets;
import android.text.TextPaint;

import javax.net.ssl.SSLSocket;

public abstract class MiscApiHelper {
    public static final void enableSessionTickets(SSLSocket sslSocket) {
        SSLSockets.setUseSessionTickets(sslSocket, true);
    }

    public static final RenderNode createBlurViewNode() {
        return new RenderNode("BlurViewNode");
    }

    /**
     * The context is the whole text (0..len) read left to right; cursor option 0 is
     * Paint.CURSOR_AFTER.
     */
    public static final int getTextRunCursorForward(int len, int start, TextPaint textPaint, CharSequence charSequence) {
        return textPaint.getTextRunCursor(charSequence, 0, len, false, start, 0);
    }

    public static final int getTextRunCursorBackward(int len, int start, TextPaint textPaint, CharSequence charSequence) {
        // Cursor option 2 is Paint.CURSOR_BEFORE over the same full-text context.
        return textPaint.getTextRunCursor(charSequence, 0, len, false, start, 2);
    }
}
