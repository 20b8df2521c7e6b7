package com.cymemex.rec.util;

/**
 * 占位符类
 */
public class Placeholder {

}
