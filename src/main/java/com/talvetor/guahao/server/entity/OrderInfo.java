package com.talvetor.guahao.server.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The booking form of one department's clinic (/order/orderconfig/getconfig): fee, limits on the
 * patient, the time sections to choose from, and per visit type the form entries to fill in.
 */
public class OrderInfo implements Serializable {
    private static final long serialVersionUID = -7429016653927483410L;

    private String hospDeptId;
    private String deptName;
    /**
     * In fen.
     */
    private int clinicFee;
    private String clinicTypeId;
    private String clinicType;
    private String hospitalName;
    private String expertId;
    private String expertName;
    private int ageLowerLimit;
    private int ageTopLimit;
    /**
     * The sex a patient must have, as a Gender code; 3 allows both.
     */
    private int sexLimit;
    private String visitDate;
    private String visitTime;
    private boolean hasEscort;
    private List<TimeSection> timeSections;
    private List<RequiredConfig> requiredConfigs;

    public void setHospDeptId(String hospDeptId) {
        this.hospDeptId = hospDeptId;
    }

    /** The id the order is booked under: the hospital department id. */
    public String getId() {
        return hospDeptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setClinicFee(int clinicFee) {
        this.clinicFee = clinicFee;
    }

    /** Same value as clinicFee. */
    public int getFee() {
        return clinicFee;
    }

    public void setClinicTypeId(String clinicTypeId) {
        this.clinicTypeId = clinicTypeId;
    }

    public void setClinicType(String clinicType) {
        this.clinicType = clinicType;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public void setAgeLowerLimit(int ageLowerLimit) {
        this.ageLowerLimit = ageLowerLimit;
    }

    /** Same value as ageLowerLimit. */
    public int getMinAge() {
        return ageLowerLimit;
    }

    public void setAgeTopLimit(int ageTopLimit) {
        this.ageTopLimit = ageTopLimit;
    }

    /** Same value as ageTopLimit. */
    public int getMaxAge() {
        return ageTopLimit;
    }

    public void setSexLimit(int sexLimit) {
        this.sexLimit = sexLimit;
    }

    /** Same value as sexLimit. */
    public int getGender() {
        return sexLimit;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public void setHasEscort(boolean hasEscort) {
        this.hasEscort = hasEscort;
    }

    /** Same value as hasEscort. */
    public boolean isEscortRequired() {
        return hasEscort;
    }

    public List<TimeSection> getTimeSections() {
        return timeSections;
    }

    public void setTimeSections(List<TimeSection> timeSections) {
        this.timeSections = timeSections;
    }

    public List<RequiredConfig> getRequiredConfigs() {
        return requiredConfigs;
    }

    public void setRequiredConfigs(List<RequiredConfig> requiredConfigs) {
        this.requiredConfigs = requiredConfigs;
    }

    /**
     * One time section a patient can pick.
     */
    public class TimeSection implements Serializable {
        private static final long serialVersionUID = 1620496843716551045L;

        private String timeId;
        private int available;
        private String timeSection;

        public void setTimeId(String timeId) {
            this.timeId = timeId;
        }

        /** Same value as timeId. */
        public String getCode() {
            return timeId;
        }

        public void setAvailable(int available) {
            this.available = available;
        }

        public void setTimeSection(String timeSection) {
            this.timeSection = timeSection;
        }

        /** Same value as timeSection. */
        public String getName() {
            return timeSection;
        }
    }

    /**
     * One visit type and the form entries it asks for.
     */
    public class RequiredConfig implements Serializable {
        private static final long serialVersionUID = -5176300958127743896L;

        private String visitTypeId;
        private String visitTypeName;
        private boolean selected;
        private List<RequiredEntry> entries;

        public void setVisitTypeId(String visitTypeId) {
            this.visitTypeId = visitTypeId;
        }

        /** Same value as visitTypeId. */
        public String getCode() {
            return visitTypeId;
        }

        public void setVisitTypeName(String visitTypeName) {
            this.visitTypeName = visitTypeName;
        }

        /** Same value as visitTypeName. */
        public String getName() {
            return visitTypeName;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /** Same value as selected: the visit type chosen at first. */
        public boolean isDefault() {
            return selected;
        }

        public List<RequiredEntry> getEntries() {
            return entries;
        }

        public void setEntries(List<RequiredEntry> entries) {
            this.entries = entries;
        }
    }

    /**
     * One form entry: a text field (type 0, or 3 for a password) or a choice of options (type 2).
     * Its name is the key its value is sent under, and memo the caption shown.
     */
    public class RequiredEntry implements Serializable {
        private static final long serialVersionUID = 2958703347172816003L;

        private String name;
        private String memo;
        private int type;
        private boolean required;
        private String validator;
        private List<NameValuePair> options;

        public void setName(String name) {
            this.name = name;
        }

        /** Same value as name. */
        public String getKey() {
            return name;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        /** The caption (memo). */
        public String getName() {
            return memo;
        }

        public void setType(int type) {
            this.type = type;
        }

        /** Same value as type. */
        public int getFormType() {
            return type;
        }

        public boolean isRequired() {
            return required;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }

        public void setValidator(String validator) {
            this.validator = validator;
        }

        /** The regular expression a value must match (validator); "" for none. */
        public String getPattern() {
            return validator;
        }

        public void setNameValues(List<NameValues> nameValues) {
            this.options = new ArrayList<NameValuePair>(nameValues);
        }

        public List<NameValuePair> getOptions() {
            return options;
        }

        /**
         * The option shown under this name, or null.
         */
        public NameValuePair findOption(String name) {
            for (NameValuePair option : options) {
                if (option.getName().equals(name)) {
                    return option;
                }
            }
            return null;
        }

        /**
         * The value of the option shown under this name, or null when no option has it.
         */
        public String getOptionValue(String name) {
            NameValuePair option = findOption(name);
            return option == null ? null : option.getValue();
        }
    }
}
