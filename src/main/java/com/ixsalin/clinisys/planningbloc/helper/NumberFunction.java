/*
 * Formats an integer with at least two digits, so 7 becomes "07"; returns an empty string if
 * formatting fails.
 */
package com.ixsalin.clinisys.planningbloc.helper;

import java.text.DecimalFormat;

public class NumberFunction {
    public static String integerTo2Digit(Integer integer) {
        String value = "";
        try {
            value = new DecimalFormat("00").format(integer);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return value;
    }

}
