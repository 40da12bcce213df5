/*
 * Orders shifts so that non-null ones come first, available ones come before any other status, and
 * within each group earlier shift dates come first.
 */
package com.talvetor.guahao.doctor;

import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.server.entity.ShiftTable.Status;

import java.util.Comparator;

class ShiftTableComparator implements Comparator{
    final ShiftTableLoadTask task;
    ShiftTableComparator(ShiftTableLoadTask task) {
        this.task = task;
    }
    
    @Override
    public int compare(Object sr1, Object sr2) {
        return compareShifts((ShiftTable)sr1, (ShiftTable)sr2);
    }

    /**
     * Example: an available shift on the 9th sorts before an unavailable one on the 2nd, and two
     * unavailable shifts on the 2nd and 9th stay in date order. The same group and the same date
     * give 0, so the stable Collections.sort keeps their input order.
     */
    public int compareShifts(ShiftTable shift1, ShiftTable shift2) {
        if (shift1 == shift2) {
            return 0;
        }

        if (shift1 == null && shift2 == null) {
            return 0;
        }
        if (shift1 != null && shift2 == null) {
            return -1;
        }
        if (shift1 == null && shift2 != null) {
            return 1;
        }

        if (shift1.getStatus() == Status.AVAILABLE
                && shift2.getStatus() != Status.AVAILABLE) {
            return -1;
        }

        if (shift1.getStatus() != Status.AVAILABLE
                && shift2.getStatus() == Status.AVAILABLE) {
            return 1;
        }

        // Two non-available shifts are compared only by date, whatever their individual statuses
        // are.
        if (shift1.getStatus() != Status.AVAILABLE
                && shift2.getStatus() != Status.AVAILABLE) {
            if (shift1.getShiftDate().before(shift2.getShiftDate())) {
                return -1;
            } else if (shift1.getShiftDate().after(shift2.getShiftDate())) {
                return 1;
            }
        }

        if (shift1.getStatus() == Status.AVAILABLE
                && shift2.getStatus() == Status.AVAILABLE) {
            if (shift1.getShiftDate().before(shift2.getShiftDate())) {
                return -1;
            } else if (shift1.getShiftDate().after(shift2.getShiftDate())) {
                return 1;
            }
        }

        return 0;
    }
}
