/*
 * Declares an empty public class with no members of its own.
 */
package com.talvetor.guahao.util;

public class ReservedPlaceholder {
}
