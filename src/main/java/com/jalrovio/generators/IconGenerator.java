/*
 * Scans an icon folder, keeps files whose names fit the svg/png/jpg pattern, optionally renames
 * them to a standard form, then writes a Dart class with one static getter per icon into the code
 * file. Renaming happens while names are collected, so each getter points at the name the file has
 * after the rename attempt. Names are sorted before printing, so the getters come out in name
 * order.
 */
package com.jalrovio.generators;

import com.google.common.base.CaseFormat;
import com.google.common.base.Strings;
import com.jalrovio.utils.CodePrinter;
import com.jalrovio.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class IconGenerator extends BaseGenerator {

    // xxx.svg|png|jpg
    private static final String ICON_FILE_NAME = "([a-zA-Z0-9\\s_\\\\.\\-\\(\\):])+(.svg|.png|.jpg)$";
    private static final String ICON_FILE_EXT = "(.svg|.png|.jpg)$";

    @Override
    public void generate(Map<String, String> params) throws IOException {
        String iconFolderPath = params.get("icon_folder_path");
        String iconCodeFilePath = params.get("icon_code_file_path");
        String className = params.get("class_name");
        String iconPathPrefix = params.get("icon_path_prefix");
        String iconFileNamePrefix = params.get("icon_file_name_prefix");
        String standardizeFileName = params.get("standardize_file_name");

        File dir = new File(iconFolderPath);
        File[] icons = dir.listFiles();

        List<String> iconFileNames = new ArrayList<>();
        for(File file : icons) {
            String fileName = file.getName();
            if(StringUtils.isMatchPattern(fileName, ICON_FILE_NAME)) {
                if(Boolean.parseBoolean(standardizeFileName)) {
                    // Standardising lowercases the name and drops a leading run of digits plus
                    // underscore, then adds the prefix if it is absent: with prefix "ic_",
                    // "12_Home.svg" becomes "ic_home.svg".
                    String newFileName = fileName.toLowerCase().replaceAll("^\\d+[_]", "");
                    if(!newFileName.startsWith(iconFileNamePrefix)) {
                        newFileName = String.format("%s%s", iconFileNamePrefix, newFileName);
                    }
                    if(!newFileName.equals(fileName)) {
                        File newFile = new File(file.getPath().replace(fileName, newFileName));
                        // If the rename fails the old name is kept, so the generated path still
                        // names an existing file.
                        boolean success = file.renameTo(newFile);
                        if(success) {
                            fileName = newFileName;
                        }
                    }
                }
                iconFileNames.add(fileName);
            }
        }

        iconFileNames.sort(String::compareTo);

        // Two-space indent; the indent() call below puts two spaces before every getter line.
        CodePrinter printer = new CodePrinter("  ");
        printer.println(String.format("class %s {", className));
        printer.indent();

        String fieldFormat = "static String get %s => \"%s%s\";";
        for(String fileName : iconFileNames) {
            // strip the extension and the leading file name prefix, if one is given
            String fieldName = fileName.replaceAll(ICON_FILE_EXT, "")
                    .replaceFirst("^" + Pattern.quote(Strings.nullToEmpty(iconFileNamePrefix)), "");// cat_1_word_1 => cat1Word1
            fieldName = CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, fieldName);
            // With icon_path_prefix "assets/icons/", "ic_home.svg" yields: static String get home
            // => "assets/icons/ic_home.svg";
            printer.println(String.format(fieldFormat, fieldName, iconPathPrefix, fileName));
        }

        printer.outdent();
        printer.println("}");

        // Overwrites the code file; getBytes uses the platform default charset.
        Files.write(Paths.get(iconCodeFilePath), printer.getContent().getBytes());
    }
}
