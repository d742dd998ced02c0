package com.zenratra.auth.core;

/**
 * The account service's actions; each posts to auth/ and its lower-case name.
 */
public enum AuthAction {
    /**
     * Renaming a constant changes the path its requests post to.
     */
    REGISTER, LOGIN, SOCIAL_LOGIN, BIND, UNBIND
}
