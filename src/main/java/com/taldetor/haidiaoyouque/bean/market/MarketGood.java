/*
 * Holds one tradable item's trading parameters: identity, price, fee settings, holding limit,
 * storage charges, price-limit settings, and minimum price and quantity steps. It does no
 * calculation itself. Algorithm codes and rates are stored as given, and any fee, limit or step
 * check must be computed by callers from these values.
 */
package com.taldetor.haidiaoyouque.bean.market;

/**
 * 商品实体类
 */
public class MarketGood {

    private String commodityId;//商品ID
    private String commodityName;//商品名称
    private float price;//商品价格
    /**
     * feeAlgr and spreadAlgr are bare ints with no named constants here. Their meaning comes from
     * the code that reads them, and both default to 0 until set.
     */
    private int feeAlgr;//手续费算法
    /**
     * Rates are floats, so a value such as 0.003 is held as the nearest binary fraction, not
     * exactly. A product of a rate and a price may need rounding before display.
     */
    private float feeRate_B;//买手续费率
    private float feeRate_S;//卖手续费率
    /**
     * contractFactor and storageFreeDate are Strings while the neighbouring settings are numeric,
     * so using either one in a calculation requires parsing it first.
     */
    private String contractFactor;//合约因子
    private int oneMaxHoldQty;//最大持仓量
    private float storageRate;//仓储费费率
    private String storageFreeDate;//节假日免仓储费天数
    private int spreadAlgr;//涨跌停板算法
    private float spreadUpLmt;//涨停板比率
    private float spreadDownLmt;//跌停板比率
    /**
     * Nothing here checks that prices or quantities are multiples of minPriceMove or
     * minQuantityMove.
     */
    private float minPriceMove;//最小变动价位
    private int minQuantityMove;//最小变动数量

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getFeeAlgr() {
        return feeAlgr;
    }

    public void setFeeAlgr(int feeAlgr) {
        this.feeAlgr = feeAlgr;
    }

    public float getFeeRate_B() {
        return feeRate_B;
    }

    public void setFeeRate_B(float feeRate_B) {
        this.feeRate_B = feeRate_B;
    }

    public float getFeeRate_S() {
        return feeRate_S;
    }

    public void setFeeRate_S(float feeRate_S) {
        this.feeRate_S = feeRate_S;
    }

    public String getContractFactor() {
        return contractFactor;
    }

    public void setContractFactor(String contractFactor) {
        this.contractFactor = contractFactor;
    }

    public int getOneMaxHoldQty() {
        return oneMaxHoldQty;
    }

    public void setOneMaxHoldQty(int oneMaxHoldQty) {
        this.oneMaxHoldQty = oneMaxHoldQty;
    }

    public float getStorageRate() {
        return storageRate;
    }

    public void setStorageRate(float storageRate) {
        this.storageRate = storageRate;
    }

    public String getStorageFreeDate() {
        return storageFreeDate;
    }

    public void setStorageFreeDate(String storageFreeDate) {
        this.storageFreeDate = storageFreeDate;
    }

    public int getSpreadAlgr() {
        return spreadAlgr;
    }

    public void setSpreadAlgr(int spreadAlgr) {
        this.spreadAlgr = spreadAlgr;
    }

    public float getSpreadUpLmt() {
        return spreadUpLmt;
    }

    public void setSpreadUpLmt(float spreadUpLmt) {
        this.spreadUpLmt = spreadUpLmt;
    }

    public float getSpreadDownLmt() {
        return spreadDownLmt;
    }

    public void setSpreadDownLmt(float spreadDownLmt) {
        this.spreadDownLmt = spreadDownLmt;
    }

    public float getMinPriceMove() {
        return minPriceMove;
    }

    public void setMinPriceMove(float minPriceMove) {
        this.minPriceMove = minPriceMove;
    }

    public int getMinQuantityMove() {
        return minQuantityMove;
    }

    public void setMinQuantityMove(int minQuantityMove) {
        this.minQuantityMove = minQuantityMove;
    }
}
