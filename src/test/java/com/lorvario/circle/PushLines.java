/*
 * Stands in for the push socket. connect hands the service's onEvent a Channel proxy that records
 * each written message as a trimmed string and reports itself connected and open. find scans those
 * recorded lines. The returned list is the only state the two share. It is a CopyOnWriteArrayList,
 * so writes from other threads can land while a test iterates it.
 */
package com.lorvario.circle;

import android.os.Looper;

import com.lorvario.subpush.PushManager;
import com.lorvario.subpush.SubPushService;

import org.jboss.netty.channel.Channel;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/** A connected push socket for tests: it keeps each line that the screens subscribe. */
final class PushLines {
    private PushLines() {
    }

    /** Binds the push service as the app does at its start and connects its socket. */
    static List<String> connect(SubPushService service) {
        // Creates the PushManager singleton first, then idles the main looper so the work it posts
        // runs before the socket is handed over.
        PushManager.getInstance(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> lines = new CopyOnWriteArrayList<String>();
        Channel channel = (Channel) Proxy.newProxyInstance(Channel.class.getClassLoader(), new Class<?>[] { Channel.class },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "write":
                        // args[0] is the written message; trimming drops surrounding whitespace so
                        // substring checks see the bare request.
                        lines.add(String.valueOf(args[0]).trim());
                        return null;
                    case "isConnected":
                    case "isOpen":
                        return true;
                    case "hashCode":
                        // Identity-based hashCode and equals let the proxy act as a map key and
                        // compare equal only to itself.
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    default:
                        return null;
                    }
                });
        service.onEvent(channel);
        return lines;
    }

    /** The first line that asks for the method, or null. */
    static String find(List<String> lines, String method) {
        for (String line : lines) {
            // Matches by the substring "method=" plus the name and returns the earliest such line.
            // Later lines for the same method are never returned.
            if (line.contains("method=" + method)) {
                return line;
            }
        }
        return null;
    }
}
