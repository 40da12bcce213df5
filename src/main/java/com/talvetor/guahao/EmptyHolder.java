/*
 * Declares a package-private class with no fields or methods.
 */
package com.talvetor.guahao;

class EmptyHolder {
}
