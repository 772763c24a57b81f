/*
 * Splits the raw string on semicolons and keeps the braced values of resultStatus and result.
 * Other keys such as memo are skipped, and a key that is missing leaves its getter returning null.
 */
package com.taldetor.haidiaoyouque.utils;

/**
 * Alipay's result string, e.g. "resultStatus={9000};result={...};memo={...}". Status "9000" means
 * paid and "8000" means the result is still being confirmed.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus=")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result=")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // The value runs from just after key={ to the last closing brace of that part, so
        // resultStatus={9000} gives 9000.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
