/*
 * Provides a toString that always returns one fixed text, reporting a null session, code 0 and a
 * null error message.
 */
package com.oplus.synergy.api;

public class Header
{

    @Override
    public String toString()
    {
        return "Header{sessionId='null', code=0, errorMsg='null'}";
    }
}
