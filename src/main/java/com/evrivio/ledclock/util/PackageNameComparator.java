/*
 * Orders package names so those starting with earlier entries of a priority list come first, then
 * case-insensitively by name; with a null list, order is alphabetical only.
 */
package com.evrivio.ledclock.util;

import java.util.Comparator;
import java.util.List;

public class PackageNameComparator implements Comparator<String> {

    private List<String> priorities;

    public PackageNameComparator(List<String> packageNamePriorities) {
        this.priorities = packageNamePriorities;
    }

    @Override
    public int compare(String str1, String str2) {
        if (priorities == null) {
            return str1.compareToIgnoreCase(str2);
        } else {
            int pri1 = 0;
            int pri2 = 0;
            int size = priorities.size();

            // replace removes the prefix anywhere in the name, not only at the start.
            for(String prefix : Constants.PACKAGE_PREFIX) {
                str1 = str1.replace(prefix, "");
                str2 = str2.replace(prefix, "");
            }

            // Each listed prefix a name lacks costs size minus its index: with ["a", "b"], "a.y"
            // scores -1 and "b.x" -2, so "a.y" sorts first.
            for (int i = 0; i < size; i++) {
                if (!str1.startsWith(priorities.get(i))) {
                    pri1 -= (size - i);
                }
                if (!str2.startsWith(priorities.get(i))) {
                    pri2 -= (size - i);
                }
            }
            return pri1 == pri2 ? str1.compareToIgnoreCase(str2) : (pri1 < pri2 ? 1 : -1);
        }
    }


}
