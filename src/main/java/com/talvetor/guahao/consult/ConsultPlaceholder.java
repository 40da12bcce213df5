/*
 * Empty package-private class with no members or behaviour.
 */
package com.talvetor.guahao.consult;

class ConsultPlaceholder {
}
