package com.talvetor.guahao.server.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * One patient's comment on a doctor: the ratings, the disease, the comment itself and an
 * optional follow-up. The ratings are numbers sent as text.
 */
public class CommentEntity implements Serializable {
    private static final long serialVersionUID = -4417628550830251196L;

    public String doctorAttitude;
    public String treatmentEffect;
    public String diseaseName;
    public AppendCommentEntity comment;
    /**
     * Null when there is no follow-up.
     */
    public AppendCommentEntity appendComment;

    /**
     * Who wrote a comment, when, how many days after the visit, and what.
     */
    public class AppendCommentEntity implements Serializable {
        private static final long serialVersionUID = 6720983374582034120L;

        public String userName;
        public Date date;
        /**
         * Days after the visit, as a number in text.
         */
        public String afterDays;
        public String content;
    }
}
