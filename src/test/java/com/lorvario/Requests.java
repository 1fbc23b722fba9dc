/*
 * Every helper rescans backend.requests() through all, so each result covers the requests recorded
 * up to the moment of the call. first and last fail with a message that lists every recorded
 * request.
 */
package com.lorvario;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * Picks the stand-in backend's recorded requests by what they ask for rather than by their place in
 * the list, so that a stray request of another screen or an earlier test cannot shift them. A key is
 * the request's "method" pair or, when it starts with "/", the end of its path.
 */
public final class Requests {
    private Requests() {
    }

    /** The requests for key, oldest first. */
    public static List<Backend.Request> all(Backend backend, String key) {
        List<Backend.Request> found = new ArrayList<Backend.Request>();
        for (Backend.Request r : backend.requests()) {
            // A "/" key matches by suffix, so "/user/get" also matches "/api/user/get". Any other
            // key must equal the method parameter exactly, and a request without one never
            // matches, since equals(null) is false.
            if (key.startsWith("/") ? r.path.endsWith(key) : key.equals(r.params.get("method"))) {
                found.add(r);
            }
        }
        return found;
    }

    /** How many requests for key were sent. */
    public static int count(Backend backend, String key) {
        return all(backend, key).size();
    }

    /** The first request for key; fails when there is none. */
    public static Backend.Request first(Backend backend, String key) {
        List<Backend.Request> found = all(backend, key);
        if (found.isEmpty()) {
            // Listing all requests in the message shows what was sent instead when the key never
            // appeared.
            throw new AssertionError("no " + key + " in " + backend.requests());
        }
        return found.get(0);
    }

    /** The latest request for key; fails when there is none. */
    public static Backend.Request last(Backend backend, String key) {
        List<Backend.Request> found = all(backend, key);
        if (found.isEmpty()) {
            throw new AssertionError("no " + key + " in " + backend.requests());
        }
        return found.get(found.size() - 1);
    }
}
