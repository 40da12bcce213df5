/*
 * Declares no fields, methods or behavior of its own.
 */
package com.talvetor.guahao;

class PlaceholderClass {
}
