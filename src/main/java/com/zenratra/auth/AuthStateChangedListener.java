package com.zenratra.auth;

import com.zenratra.auth.m.YFUser;

/**
 * AuthManager calls it on the thread that changed the user.
 */
public interface AuthStateChangedListener {
    /**
     * Told the new current user, or null after a sign-out.
     */
    void onAuthStateChanged(YFUser user);
}
