/*
 * Holds one check configuration: an id, a project type, five result slots and three count-type
 * tables. Each result slot pairs a content string with three min/max parameter ranges, and each
 * count-type table carries seven integer counters. The class is Serializable. The Parcel
 * constructor restores only id and projectType, in that order, and leaves every other field null.
 */
package com.meizu.flyme.wallet.card.bean;

import android.os.Parcel;

import java.io.Serializable;

public class CheckConfigBean implements Serializable {

    private int id;
    private int projectType;
    /**
     * result1 to result5 are separate fields rather than a list, so each slot has its own getter
     * and setter, and a slot absent from the data stays null.
     */
    private ResultBean result1;
    private ResultBean result2;
    private ResultBean result3;
    private ResultBean result4;
    private ResultBean result5;
    /**
     * The three count-type tables follow the same numbered pattern and are also null until they
     * are set.
     */
    private ResultCountTypeBean resultCountType1;
    private ResultCountTypeBean resultCountType2;
    private ResultCountTypeBean resultCountType3;

    /**
     * Reads two ints in the order id then projectType. Whatever writes the parcel must write them
     * in the same order, or each value lands in the other field.
     */
    protected CheckConfigBean(Parcel in) {
        id = in.readInt();
        projectType = in.readInt();
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProjectType() {
        return projectType;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public ResultBean getResult1() {
        return result1;
    }

    public void setResult1(ResultBean result1) {
        this.result1 = result1;
    }

    public ResultBean getResult2() {
        return result2;
    }

    public void setResult2(ResultBean result2) {
        this.result2 = result2;
    }

    public ResultBean getResult3() {
        return result3;
    }

    public void setResult3(ResultBean result3) {
        this.result3 = result3;
    }

    public ResultBean getResult4() {
        return result4;
    }

    public void setResult4(ResultBean result4) {
        this.result4 = result4;
    }

    public ResultBean getResult5() {
        return result5;
    }

    public void setResult5(ResultBean result5) {
        this.result5 = result5;
    }

    public ResultCountTypeBean getResultCountType1() {
        return resultCountType1;
    }

    public void setResultCountType1(ResultCountTypeBean resultCountType1) {
        this.resultCountType1 = resultCountType1;
    }

    public ResultCountTypeBean getResultCountType2() {
        return resultCountType2;
    }

    public void setResultCountType2(ResultCountTypeBean resultCountType2) {
        this.resultCountType2 = resultCountType2;
    }

    public ResultCountTypeBean getResultCountType3() {
        return resultCountType3;
    }

    public void setResultCountType3(ResultCountTypeBean resultCountType3) {
        this.resultCountType3 = resultCountType3;
    }

    /**
     * An inner, non-static class, so each instance belongs to an enclosing CheckConfigBean.
     * content holds the result text, and each of the three ParamTypeBean fields holds one range,
     * which may be null.
     */
    public class ResultBean {
        private String content;
        private ParamTypeBean paramType1;
        private ParamTypeBean paramType2;
        private ParamTypeBean paramType3;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public ParamTypeBean getParamType1() {
            return paramType1;
        }

        public void setParamType1(ParamTypeBean paramType1) {
            this.paramType1 = paramType1;
        }

        public ParamTypeBean getParamType2() {
            return paramType2;
        }

        public void setParamType2(ParamTypeBean paramType2) {
            this.paramType2 = paramType2;
        }

        public ParamTypeBean getParamType3() {
            return paramType3;
        }

        public void setParamType3(ParamTypeBean paramType3) {
            this.paramType3 = paramType3;
        }
    }

    /**
     * A static nested class holding a range as two ints. Both bounds default to 0 and are stored
     * exactly as given; no ordering between them is enforced.
     */
    public static class ParamTypeBean {
        private int minValue;
        private int maxValue;

        public int getMinValue() {
            return minValue;
        }

        public void setMinValue(int minValue) {
            this.minValue = minValue;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public void setMaxValue(int maxValue) {
            this.maxValue = maxValue;
        }
    }

    /**
     * Another inner class with seven counters, countType0 through countType6, each defaulting to 0
     * until it is set.
     */
    public class ResultCountTypeBean {
        private int countType0;
        private int countType1;
        private int countType2;
        private int countType3;
        private int countType4;
        private int countType5;
        private int countType6;

        public int getCountType0() {
            return countType0;
        }

        public void setCountType0(int countType0) {
            this.countType0 = countType0;
        }

        public int getCountType1() {
            return countType1;
        }

        public void setCountType1(int countType1) {
            this.countType1 = countType1;
        }

        public int getCountType2() {
            return countType2;
        }

        public void setCountType2(int countType2) {
            this.countType2 = countType2;
        }

        public int getCountType3() {
            return countType3;
        }

        public void setCountType3(int countType3) {
            this.countType3 = countType3;
        }

        public int getCountType4() {
            return countType4;
        }

        public void setCountType4(int countType4) {
            this.countType4 = countType4;
        }

        public int getCountType5() {
            return countType5;
        }

        public void setCountType5(int countType5) {
            this.countType5 = countType5;
        }

        public int getCountType6() {
            return countType6;
        }

        public void setCountType6(int countType6) {
            this.countType6 = countType6;
        }
    }

}
