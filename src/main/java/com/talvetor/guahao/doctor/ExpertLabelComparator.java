/*
 * Orders expert labels by comment count, highest first; compare casts both arguments to
 * ExpertLabel, so any other element type throws ClassCastException.
 */
package com.talvetor.guahao.doctor;

import com.talvetor.guahao.server.entity.ExpertLabel;

import java.util.Comparator;

class ExpertLabelComparator implements Comparator {
    final DoctExpertVoteFragment fragment;
    ExpertLabelComparator(DoctExpertVoteFragment fragment) {
        this.fragment = fragment;
    }


	@Override
	public int compare(Object object1, Object object2) {
        ExpertLabel label1 = (ExpertLabel) object1;
		ExpertLabel label2 = (ExpertLabel) object2;
        return compareByCount(label1, label2);
    }

    public int compareByCount(ExpertLabel label1, ExpertLabel label2) {
        // Label2 minus label1: counts 3 and 7 give 7 - 3 = 4, positive, so the label with 7 sorts
        // ahead.
        return label2.getCommentNum() - label1.getCommentNum();
    }

}
