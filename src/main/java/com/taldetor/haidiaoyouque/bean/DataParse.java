/*
 * Converts quote lists into chart beans and scale values. parseMinutes fills the minute list and a
 * price range around a base price; parseKLine fills the candle list and x-axis labels. Each
 * returns early on null or empty input, keeping earlier results; the range getters read what the
 * last parseMinutes left, and getVolmax reflects whichever parse ran last.
 */
package com.taldetor.haidiaoyouque.bean;

import android.text.TextUtils;
import android.util.SparseArray;

import com.taldetor.haidiaoyouque.bean.market.FenshiData;
import com.taldetor.haidiaoyouque.bean.market.MinuteData;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns server quote lists into chart-ready beans. volmax and permaxmin start again from 0 with
 * each parse, so they describe the latest list only.
 */
public class DataParse {

    private ArrayList<MinutesBean> datas = new ArrayList<>();
    private ArrayList<KLineBean> kDatas = new ArrayList<>();

    private String code = "sz002081";
    private float baseValue;//基线值
    private float volmax;
    private float permaxmin;
    private SparseArray<String> xValuesLabel = new SparseArray<>();
    private SparseArray<String> dayLabels;
    private int firstDay = 10;
    private String stockExchange;

    private int increasingColor;
    private int decreasingColor;
    /**
     * 分时数据循环往后添加，
     */
    public void parseMinutes(final List<FenshiData> result) {
        if (result == null || result.size() == 0) {
            return;
        }
        datas.clear();
        permaxmin = 0;
        volmax = 0;
        // The first item's average price is the base for every cha, per and range value; a base of
        // 0 makes per and the percent getters float Infinity or NaN.
        baseValue = result.get(0).getAverPrice();
        int size = result.size();
        for (int i = 0; i < size; i++) {
            FenshiData item = result.get(i);
            MinutesBean mb = new MinutesBean();
            // Time needs at least four characters: '0931' becomes '09:31', while a shorter or null
            // time throws.
            mb.time = item.getTime().substring(0,2)+":"+item.getTime().substring(2,4);
            mb.cjprice = item.getCurPrice();
            mb.cjnum = item.getAmount();
            mb.total = item.getAmount();
            mb.avprice = item.getAverPrice();
            mb.cha = mb.cjprice - baseValue;
            // For example base 10.00 and price 10.25 give cha 0.25 and per 0.025.
            mb.per = (mb.cjprice - baseValue) / baseValue;

            // 最大偏离基线的幅度
            double cha = mb.cjprice - baseValue;
            if (Math.abs(cha) > permaxmin) {
                permaxmin = (float) Math.abs(cha);
            }
            volmax = Math.max(mb.cjnum, volmax);
            datas.add(mb);
        }
        // If no price moves off the base, a 2% band keeps the range non-empty: base 10 gives 0.2,
        // so bounds run from 9.8 to 10.2.
        if (permaxmin == 0) {
            permaxmin = baseValue * 0.02f;
        }
    }

    /**
     * k线数据
     * 单个添加
     */
    public void parseKLine(final List<MinuteData> result) {
        if (result == null || result.size() == 0) {
            return;
        }
        kDatas.clear();
        volmax = 0;
        int size = result.size();
        for (int i = 0; i < size; i++) {
            MinuteData item = result.get(i);
            KLineBean kb = new KLineBean();
            kDatas.add(kb);
            // '1435' becomes '14:35', but a time ending in '0' such as '1430', or an empty one,
            // labels the candle with its date.
            if(TextUtils.isEmpty(item.getTime())||item.getTime().endsWith("0")) {
                kb.date = item.getDate();
            }else {
                kb.date = item.getTime().substring(0, 2) + ":" + item.getTime().substring(2, 4);
            }
            kb.open = item.getOpenPrice();
            kb.close = item.getClosePrice();
            kb.high = item.getHightPrice();
            kb.low = item.getLowPrice();
            kb.vol=item.getAmount();
            volmax = Math.max(kb.vol, volmax);
            // Keyed by list index, so label i belongs to kDatas.get(i).
            xValuesLabel.put(i, kb.date);
        }
    }

    public ArrayList<MinutesBean> getDatas() {
        return datas;
    }

    public ArrayList<KLineBean> getKLineDatas() {
        return kDatas;
    }

    public float getMin() {
        // Symmetric around the base: base 10 and permaxmin 0.3 give 9.7 here and 10.3 from getMax.
        return baseValue - permaxmin;
    }

    public float getMax() {
        return baseValue + permaxmin;
    }

    public float getPercentMax() {
        // Same example: 0.3 / 10 gives 0.03, and getPercentMin returns -0.03.
        return permaxmin/baseValue;
    }

    public float getPercentMin() {
        return -getPercentMax();
    }


    public SparseArray<String> getXValuesLabel() {
        return xValuesLabel;
    }


    public float getVolmax() {
        return volmax;
    }

}
