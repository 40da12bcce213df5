/*
 * Empty serializable entity with no fields and a fixed serialVersionUID.
 */
package com.talvetor.guahao.consult.before;

import java.io.Serializable;

public class ReferEntity implements Serializable {

    private static final long serialVersionUID = 2205807864424818630L;

}
