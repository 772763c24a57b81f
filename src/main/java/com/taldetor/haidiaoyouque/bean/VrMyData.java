/*
 * Carries a user's virtual-goods money figures as eleven independent float fields with getters and
 * setters. Nothing here sums or derives one figure from another, so a total such as totalVrRmb
 * stays whatever its setter was given, even if the parts change.
 */
package com.taldetor.haidiaoyouque.bean;

/**
 * 虚拟商品-我的个人数据 实体类
 */
public class VrMyData {
    /**
     * float keeps only about seven significant digits, so 12345678.9f is stored as 12345679.0 and
     * 0.1f is only approximate; amounts needing exact cents lose precision in these fields.
     */
    private float totalVrRmb;
    private float totalEndPriRmb;
    private float vrnowrmb;
    /**
     * The fields ending in 1 and 2 are distinct values with no link between them, and every field
     * here reads 0.0 until set.
     */
    private float vrnowcashgiftrmb1;
    private float vrnowcashgiftrmb2;
    private float withdrawRmb;
    private float vrprinciplelrmb;
    private float vrcashgiftrmb1;
    private float vrcashgiftrmb2;
    private float totalVrShareRmb;
    /**
     * The rate is stored on its own; changing totalVrShareRmb does not recompute it, and any
     * float, negative included, is accepted.
     */
    private float totalVrShareRmbRate;

    public float getTotalVrRmb() {
        return totalVrRmb;
    }

    public void setTotalVrRmb(float totalVrRmb) {
        this.totalVrRmb = totalVrRmb;
    }

    public float getTotalEndPriRmb() {
        return totalEndPriRmb;
    }

    public void setTotalEndPriRmb(float totalEndPriRmb) {
        this.totalEndPriRmb = totalEndPriRmb;
    }

    public float getVrnowrmb() {
        return vrnowrmb;
    }

    public void setVrnowrmb(float vrnowrmb) {
        this.vrnowrmb = vrnowrmb;
    }

    public float getVrnowcashgiftrmb1() {
        return vrnowcashgiftrmb1;
    }

    public void setVrnowcashgiftrmb1(float vrnowcashgiftrmb1) {
        this.vrnowcashgiftrmb1 = vrnowcashgiftrmb1;
    }

    public float getVrnowcashgiftrmb2() {
        return vrnowcashgiftrmb2;
    }

    public void setVrnowcashgiftrmb2(float vrnowcashgiftrmb2) {
        this.vrnowcashgiftrmb2 = vrnowcashgiftrmb2;
    }

    public float getWithdrawRmb() {
        return withdrawRmb;
    }

    public void setWithdrawRmb(float withdrawRmb) {
        this.withdrawRmb = withdrawRmb;
    }

    public float getVrprinciplelrmb() {
        return vrprinciplelrmb;
    }

    public void setVrprinciplelrmb(float vrprinciplelrmb) {
        this.vrprinciplelrmb = vrprinciplelrmb;
    }

    public float getVrcashgiftrmb1() {
        return vrcashgiftrmb1;
    }

    public void setVrcashgiftrmb1(float vrcashgiftrmb1) {
        this.vrcashgiftrmb1 = vrcashgiftrmb1;
    }

    public float getVrcashgiftrmb2() {
        return vrcashgiftrmb2;
    }

    public void setVrcashgiftrmb2(float vrcashgiftrmb2) {
        this.vrcashgiftrmb2 = vrcashgiftrmb2;
    }

    public float getTotalVrShareRmb() {
        return totalVrShareRmb;
    }

    public void setTotalVrShareRmb(float totalVrShareRmb) {
        this.totalVrShareRmb = totalVrShareRmb;
    }

    public float getTotalVrShareRmbRate() {
        return totalVrShareRmbRate;
    }

    public void setTotalVrShareRmbRate(float totalVrShareRmbRate) {
        this.totalVrShareRmbRate = totalVrShareRmbRate;
    }
}
