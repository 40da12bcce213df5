/*
 * Package-private class that declares no fields, methods or constructors.
 */
package com.talvetor.guahao.fragment;

class UnusedHolder {
}
