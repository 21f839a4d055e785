package com.renvania.base.helper;

import java.util.Arrays;
import java.util.List;

/** Noble ranks: level 1 to 7 in the order of the noble centre's tabs; 0 is no rank. */
public class NobleUtils {

    private static final List<String> NAMES = Arrays.asList("勇士", "侠客", "领主", "勋爵", "亲王", "帝皇", "超皇");

    public static int getNobleLevel(String nobleName) {
        return NAMES.indexOf(nobleName) + 1;
    }
}
