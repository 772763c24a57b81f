/*
 * Wraps one int, sysTest, which starts at 0, behind a getter and setter.
 */
package com.taldetor.haidiaoyouque.bean;

public class Args {
    private int sysTest = 0;

    public int getSysTest() {
        return sysTest;
    }

    public void setSysTest(int sysTest) {
        this.sysTest = sysTest;
    }
}
