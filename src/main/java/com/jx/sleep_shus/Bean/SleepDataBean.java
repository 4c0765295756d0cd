/*
 * Holds a result made of a code, a message and a data part that carries two parallel sleep
 * summaries, a left one and a right one. Each summary has snore, heart rate, grade, breathing and
 * in-bed time values, plus a nested state record of five integer counters. The left and right
 * sides repeat the same fields but use distinct nested types, so a StateBean cannot be assigned
 * where a StateBeanX is expected. Every class is a plain mutable holder with no validation. Field
 * names are kept exactly as they stand, underscores included, so any name-based mapping depends on
 * these spellings.
 */
package com.jx.sleep_shus.Bean;

public class SleepDataBean {

    /**
     * Code and message are kept as strings and never interpreted here; any comparison against them
     * is left to callers.
     */
    private String code;
    private String message;
    /**
     * Null until set, so callers should check it before reading either side.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the two sides; either one may be null on its own if only the other was set.
     */
    public static class DataBean {

        private ResultLeftBean result_left;
        /**
         * Holds the right side; reading its state needs StateBeanX, not the left side's StateBean.
         */
        private ResultRightBean result_right;

        public ResultLeftBean getResult_left() {
            return result_left;
        }

        public void setResult_left(ResultLeftBean result_left) {
            this.result_left = result_left;
        }

        public ResultRightBean getResult_right() {
            return result_right;
        }

        public void setResult_right(ResultRightBean result_right) {
            this.result_right = result_right;
        }

        /**
         * Left-side summary; its numeric fields are primitives, so an absent value reads as zero
         * and cannot be told apart from a real zero.
         */
        public static class ResultLeftBean {

            /**
             * Snore is the only integer measure; heart rate, grade and breathing are doubles.
             */
            private int snore;
            private double heartRate;
            private double grade;
            private StateBean state;
            private double breathe;
            /**
             * Kept as raw text; no parsing or format check happens here.
             */
            private String inBedTime;

            public int getSnore() {
                return snore;
            }

            public void setSnore(int snore) {
                this.snore = snore;
            }

            public double getHeartRate() {
                return heartRate;
            }

            public void setHeartRate(double heartRate) {
                this.heartRate = heartRate;
            }

            public double getGrade() {
                return grade;
            }

            public void setGrade(double grade) {
                this.grade = grade;
            }

            public StateBean getState() {
                return state;
            }

            public void setState(StateBean state) {
                this.state = state;
            }

            public double getBreathe() {
                return breathe;
            }

            public void setBreathe(double breathe) {
                this.breathe = breathe;
            }

            public String getInBedTime() {
                return inBedTime;
            }

            public void setInBedTime(String inBedTime) {
                this.inBedTime = inBedTime;
            }

            /**
             * Five integer counters for the left side; each defaults to zero when unset.
             */
            public static class StateBean {

                private int outBed;
                private int inBed;
                private int sober;
                private int lightSleep;
                private int deepSleep;

                public int getOutBed() {
                    return outBed;
                }

                public void setOutBed(int outBed) {
                    this.outBed = outBed;
                }

                public int getInBed() {
                    return inBed;
                }

                public void setInBed(int inBed) {
                    this.inBed = inBed;
                }

                public int getSober() {
                    return sober;
                }

                public void setSober(int sober) {
                    this.sober = sober;
                }

                public int getLightSleep() {
                    return lightSleep;
                }

                public void setLightSleep(int lightSleep) {
                    this.lightSleep = lightSleep;
                }

                public int getDeepSleep() {
                    return deepSleep;
                }

                public void setDeepSleep(int deepSleep) {
                    this.deepSleep = deepSleep;
                }
            }
        }

        /**
         * Right-side summary with the same fields and defaults as the left side, but its state
         * uses StateBeanX, so copying between sides has to go field by field.
         */
        public static class ResultRightBean {

            private int snore;
            private double heartRate;
            private double grade;
            private StateBeanX state;
            private double breathe;
            /**
             * Also raw text, independent of the left side's value.
             */
            private String inBedTime;

            public int getSnore() {
                return snore;
            }

            public void setSnore(int snore) {
                this.snore = snore;
            }

            public double getHeartRate() {
                return heartRate;
            }

            public void setHeartRate(double heartRate) {
                this.heartRate = heartRate;
            }

            public double getGrade() {
                return grade;
            }

            public void setGrade(double grade) {
                this.grade = grade;
            }

            public StateBeanX getState() {
                return state;
            }

            public void setState(StateBeanX state) {
                this.state = state;
            }

            public double getBreathe() {
                return breathe;
            }

            public void setBreathe(double breathe) {
                this.breathe = breathe;
            }

            public String getInBedTime() {
                return inBedTime;
            }

            public void setInBedTime(String inBedTime) {
                this.inBedTime = inBedTime;
            }

            /**
             * Same five counters as StateBean, but a separate type, so the two are not
             * interchangeable.
             */
            public static class StateBeanX {

                private int outBed;
                private int inBed;
                private int sober;
                private int lightSleep;
                private int deepSleep;

                public int getOutBed() {
                    return outBed;
                }

                public void setOutBed(int outBed) {
                    this.outBed = outBed;
                }

                public int getInBed() {
                    return inBed;
                }

                public void setInBed(int inBed) {
                    this.inBed = inBed;
                }

                public int getSober() {
                    return sober;
                }

                public void setSober(int sober) {
                    this.sober = sober;
                }

                public int getLightSleep() {
                    return lightSleep;
                }

                public void setLightSleep(int lightSleep) {
                    this.lightSleep = lightSleep;
                }

                public int getDeepSleep() {
                    return deepSleep;
                }

                public void setDeepSleep(int deepSleep) {
                    this.deepSleep = deepSleep;
                }
            }
        }
    }
}
