/*
 * Names the consult status codes. getCode returns the number each constant was declared with, so
 * codes such as 31 and 41 are not ordinals.
 */
package com.talvetor.guahao.consult.before;

public enum ConsultState {
     watiReply(0),
     replyed(1),
     closed(2),
     consultOverNeedAppraise(3),
	 needAppraise(31),//待评
     appraised( 4),//已评
	 defaultAppraise(41),
	 replayWatiReply(5);//待回复
     
     private int code = 0;
     private ConsultState(int code) {
         this.code = code;
     }
     public int getCode() {
         return code;
     }
}
