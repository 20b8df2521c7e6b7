/*
 * Declares a final class with no members.
 */
package com.cymemex.rec;

public final class EmptyConstants {
}
