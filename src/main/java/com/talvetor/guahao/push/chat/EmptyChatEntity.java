/*
 * Declares a type with no fields and no methods at all.
 */
package com.talvetor.guahao.push.chat;

class EmptyChatEntity {
}
