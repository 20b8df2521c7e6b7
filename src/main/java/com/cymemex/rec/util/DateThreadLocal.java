/*
 * Gives each thread its own "yyyy-MM-dd" SimpleDateFormat, because a SimpleDateFormat keeps
 * mutable state and must not be shared between threads.
 */
package com.cymemex.rec.util;

import java.text.SimpleDateFormat;

class DateThreadLocal extends ThreadLocal {
    protected SimpleDateFormat newDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    protected Object initialValue() {
        return newDateFormat();
    }
}
