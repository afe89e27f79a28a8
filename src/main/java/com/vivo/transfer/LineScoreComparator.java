/*
 * Orders lines such as "word 60003" by the integer after the first space, smallest first; lines
 * lacking that field or holding a non-numeric one compare as equal, so "a 5" sorts before "b 7"
 * while "a x" equals "b 7".
 */
package com.vivo.transfer;

import java.util.Comparator;

final class LineScoreComparator implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        int result = 0;
        String delim = " ";
        String[] a = o1.split(delim);
        String[] b = o2.split(delim);

        try {
            if (a.length > 1 && b.length > 1) {
                String s1 = a[1];
                String s2 = b[1];
                int i1 = Integer.parseInt(s1);
                int i2 = Integer.parseInt(s2);
                if (i1 > i2) {
                    return 1;
                } else if (i1 < i2) {
                    return -1;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }
}
