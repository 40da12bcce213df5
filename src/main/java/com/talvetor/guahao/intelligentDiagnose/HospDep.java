/*
 * Serializable department entry with an id and a name. Lists of these are handed to
 * HospDepListFragment together with the hospital id.
 */
package com.talvetor.guahao.intelligentDiagnose;

import java.io.Serializable;

public class HospDep implements Serializable
    {

    private static final long serialVersionUID = 7816914928728682841L;
    public String id;
    public String name;
  
    }
