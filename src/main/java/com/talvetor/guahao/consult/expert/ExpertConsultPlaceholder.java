/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.talvetor.guahao.consult.expert;

class ExpertConsultPlaceholder {
}
