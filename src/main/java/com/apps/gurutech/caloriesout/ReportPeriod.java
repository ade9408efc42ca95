/*
 * Lists the report time spans, with MAX after MONTHLY as the last constant.
 */
package com.apps.gurutech.caloriesout;

public enum ReportPeriod {
    HOURLY,
    DAILY,
    MONTHLY,
    MAX
}
