/*
 * A package-private class with no members and no behavior.
 */
package com.talvetor.guahao.consult;

class EmptyConsultPlaceholder {
}
