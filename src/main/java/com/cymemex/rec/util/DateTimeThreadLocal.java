/*
 * Per-thread "yyyy-MM-dd HH:mm:ss" SimpleDateFormat, created by initialValue on each thread's
 * first get, since the formatter holds mutable state.
 */
package com.cymemex.rec.util;

import java.text.SimpleDateFormat;

class DateTimeThreadLocal extends ThreadLocal {
    protected SimpleDateFormat newDateTimeFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected Object initialValue() {
        return newDateTimeFormat();
    }
}
