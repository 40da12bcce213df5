/*
 * Empty package-private class with no fields or methods.
 */
package com.talvetor.guahao.push.chat;

class ChatPlaceholder {
}
