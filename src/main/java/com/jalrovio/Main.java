/*
 * Turns command-line arguments of the form key=value into a parameter map, picks a generator from
 * its "type" entry and passes it the whole map, so the chosen generator reads every other key.
 * Only "string" and "icon" are recognised; anything else ends in an UnsupportedOperationException
 * naming the type.
 */
package com.jalrovio;

import com.jalrovio.generators.BaseGenerator;
import com.jalrovio.generators.IconGenerator;
import com.jalrovio.generators.StringGenerator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Main {

    public static void main(String[] args) throws IOException {
        Map<String, String> params = parseParams(args);
        BaseGenerator generator = createGeneratorByType(params.get("type"));
        if(generator != null) {
            generator.generate(params);
        } else {
            throw new UnsupportedOperationException(String.format("%s is unsupported", params.get("type")));
        }
    }

    private static Map<String, String> parseParams(String[] args) {
        Map<String, String> params = new HashMap<>();
        for(String arg : args) {
            // split drops trailing empty pieces, so "a=" gives ["a"] and a value of "", "a=b=c"
            // keeps only "b", and a bare "=" gives an empty array, which the length check skips.
            String[] pair = arg.split("=");
            if(pair.length > 0) {
                params.put(pair[0], pair.length > 1 ? pair[1] : "");
            }
        }
        return params;
    }

    /**
     * Returns null for unknown types; main turns that null into the exception.
     */
    private static BaseGenerator createGeneratorByType(String type) {
        switch (type) {
            case "string":
                return new StringGenerator();
            case "icon" :
                return new IconGenerator();
            default:
                return null;
        }
    }

    private static Map<String, String> testIconGenParams() {
        Map<String, String> params = new HashMap<>();
        params.put("icon_folder_path", "/Users/user/Documents/Temp/project/project/assets/icons");
        params.put("icon_code_file_path", "/Users/user/Documents/Temp/project/project/lib/resources/icons.dart");
        params.put("class_name", "WTIcons");
        params.put("icon_path_prefix", "assets/icons/");
        params.put("standardize_file_name", "true");
        params.put("icon_file_name_prefix", "ic_");
        return params;
    }
}
