/*
 * Empty package-private class with no fields or methods.
 */
package com.talvetor.push.message;

class PushMessageStub {
}
