/*
 * Orders tab-separated lines by the integer in their second column; a line without a second column
 * or with a non-numeric one compares as equal.
 */
package com.vivo.transfer;

import java.util.Comparator;

/**
 * 以tab分割的两列字符串比较器,默认第一列为数据，第二列为数字
 */
final class TabColumnComparator implements Comparator<String> {

	TabColumnComparator() {

	}

	@Override
	public int compare(String str1, String str2) {
		String[] strArr1 = str1.split("\t");
		String[] strArr2 = str2.split("\t");
		if (strArr1.length > 1 && strArr2.length > 1) {
			try {
				// For example, "a\t3" against "b\t10" compares 3 with 10 and returns -1, so the
				// order is numeric rather than by text.
				int rank1 = Integer.parseInt(strArr1[1]);
				int rank2 = Integer.parseInt(strArr2[1]);
				if (rank1 > rank2) {
					return 1;
				} else if (rank1 < rank2) {
					return -1;
				} else {
					return 0;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

}
