package com.fenterix.clerk.conf;

/**
 * UI display settings, here only the format used for decimal numbers.
 */
public interface UiConf {

    /**
     * Gets the decimal number format.
     *
     * @return the decimal number format
     */
    String getDecimalNumberFormat();

    /**
     * Sets the decimal number format.
     *
     * @param decimalNumberFormat
     *            the new decimal number format
     */
    void setDecimalNumberFormat(String decimalNumberFormat);
}
