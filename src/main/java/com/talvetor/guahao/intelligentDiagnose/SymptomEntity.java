/*
 * Serializable symptom with an id, a name and a description. DiagnoseChooseActivity reads it from
 * the "SYMPTOM" extra and uses the name in its title.
 */
package com.talvetor.guahao.intelligentDiagnose;

import java.io.Serializable;

public class SymptomEntity implements Serializable {

    private static final long serialVersionUID = 6115337139592712094L;
    public String id;
    public String name;
    public String description;
}
