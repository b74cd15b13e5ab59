package com.c.a;

/** Stand-in for the update checker's modes: IMMEDIATELY checks at once. */
public enum h {
    IMMEDIATELY
}
