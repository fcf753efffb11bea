// Stand-in for the private rxtools library's DataFormatter: joins a list of strings for logging.
package com.xinchao.rxtools.tool.data;

import java.util.List;

public class DataFormatter {

    public static String format(List<String> list) {
        if (list == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(list.get(i));
        }
        return builder.append("]").toString();
    }
}
