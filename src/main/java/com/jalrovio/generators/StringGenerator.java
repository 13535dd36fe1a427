/*
 * Loads every .arb file in a folder as a JSON map of message names to texts, keyed by a language
 * code cut from the file name, then rewrites a template file with one Dart member per message of
 * the default language. With check_missing set, nothing is written if another language lacks a
 * default key. gen_mode "key" emits getters returning the key itself; other modes emit
 * Intl.message wrappers whose arguments come from {placeholders}.
 */
package com.jalrovio.generators;

import com.google.gson.Gson;
import com.jalrovio.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringGenerator extends BaseGenerator {

    static final String GEN_MESSAGE = "message";
    static final String GEN_KEY = "key";

    @Override
    public void generate(Map<String, String> params) throws IOException {
        String path = params.get("path");
        String defaultLanguage = params.get("default_language");
        String templateFile = params.get("template_file");
        String mode = params.get("gen_mode");
        boolean needCheckMissing = Boolean.parseBoolean(params.get("check_missing"));

        File dir = new File(path);
        File[] files = dir.listFiles((folder, name) -> name.contains(".arb"));
        // listFiles gives null when path is not a directory or cannot be listed, and then nothing
        // is generated.
        if(files != null) {
            Map<String, Map<String, String>> languages = new HashMap<>();
            for(File file : files) {
                Map<String, String> strings = readLanguageFile(file);
                // The code is the text between the first "_" and the first ".": "intl_en.arb"
                // gives "en", "app_pt_BR.arb" gives "pt_BR", and "en.arb" (no "_", so start 0)
                // gives "en".
                String languageCode = file.getName().substring(file.getName().indexOf("_") + 1, file.getName().indexOf("."));
                languages.put(languageCode, strings);
            }

            Map<String, String> defaultStrings = languages.get(defaultLanguage);
            if(needCheckMissing) {
                for (String language : languages.keySet()) {
                    if (!language.equalsIgnoreCase(defaultLanguage)) {
                        boolean isPass = checkMissingString(defaultStrings, languages.get(language), language);
                        if (!isPass) {
                            // The first language with missing keys stops the run before the
                            // template is touched; languages after it in HashMap order go
                            // unchecked.
                            return;
                        }
                    }
                }
            }
            genLocalizationFile(mode, defaultStrings, templateFile);
        }
    }

    private Map<String, String> readLanguageFile(File file) throws IOException {
        try (BufferedReader bufferedReader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Gson gson = new Gson();
            return gson.fromJson(bufferedReader, HashMap.class);
        }
    }

    private void genLocalizationFile(String mode, Map<String, String> strings, String templateFile) throws IOException {
        StringBuilder builder = new StringBuilder();
        // Members come out in HashMap iteration order, not the order of the file.
        for(Map.Entry<String, String> entry : strings.entrySet()) {
            // Keys starting with "@" hold ARB metadata objects, which Gson returns as maps, so
            // their values are never read as text.
            if(!entry.getKey().startsWith("@")) {
                // Escapes for a Dart string literal; "$" is escaped here, before genString inserts
                // "$arg", so only the inserted references interpolate: "Pay $5 {who}" becomes "Pay
                // \$5 $who".
                builder.append(genString(mode, entry.getKey(), entry.getValue().replace("\n", "\\n").replace("\"", "\\\"").replace("$", "\\$")));
            }
        }

        String template = new String(Files.readAllBytes(Paths.get(templateFile)), StandardCharsets.UTF_8);
        String codeGenMark = "CODE GEN";
        // Everything after the line holding "CODE GEN" is replaced on each run. Without that line
        // nothing is written; the line must end in a newline, or substring gets -1 and throws.
        int index = template.indexOf(codeGenMark);
        if(index < 0) {
            throw new IllegalArgumentException(String.format("%s has no %s line", templateFile, codeGenMark));
        }
        index = template.indexOf("\n", index);
        template = template.substring(0, index);
        // trim strips the first member's leading spaces and the trailing blank lines, so the
        // format re-adds two spaces and closes the class with "}".
        String code = String.format("%s\n\n  %s\n%s", template, builder.toString().trim(), "}");
        Files.write(Paths.get(templateFile), code.getBytes(StandardCharsets.UTF_8));
    }

    private String genString(String mode, String key, String value) {
        // Each match runs to the first "}"; an empty "{}" is skipped and repeats are kept once, in
        // order of first use: "{name} has {count}, {name}" gives [name, count].
        Pattern pattern = Pattern.compile("\\{.*?}");
        Matcher matcher = pattern.matcher(value);
        List<String> args = new ArrayList<>();
        while (matcher.find()) {
            String placeholder = matcher.group();
            String arg = placeholder.replace("{", "").replace("}", "");
            if(!arg.isEmpty() && !args.contains(arg)) {
                args.add(arg);
            }
        }
        if(GEN_KEY.equalsIgnoreCase(mode)) {
            // Key mode ignores the text: key "title" gives static String get title => "title";
            return String.format("  static String get %s => \"%s\";\n", key, key);
        }

        if(args.isEmpty()) {
            String format = "  String get %s {\n" +
                    "    return Intl.message(\"%s\", name: \"%s\", locale: localeName);\n" +
                    "  }\n\n";
            return String.format(format, key, value, key);
        }

        String message = value;
        for(String arg : args) {
            message = message.replace(String.format("{%s}", arg), String.format("$%s", arg));
        }

        String params = StringUtils.join(args, ", ");
        String format =
                "  String %s(%s) => Intl.message(\n" +
                "      \"%s\",\n" +
                "      name: \"%s\",\n" +
                "      args: [%s],\n" +
                "      locale: localeName);\n\n";
        // The argument list serves both as untyped Dart parameters and as args, e.g. greet(name,
        // count) => Intl.message("Hi $name", name: "greet", args: [name, count], locale:
        // localeName).
        return String.format(format, key, params, message, key, params);
    }

    /**
     * Reports only keys of main absent from other, "@" metadata keys included; extra keys in other
     * pass unnoticed.
     */
    private boolean checkMissingString(Map<String, String> main, Map<String, String> other, String language) {
        List<String> missingKeys = new ArrayList<>();
        for(String key : main.keySet()) {
            if(!other.containsKey(key)) {
                missingKeys.add(key);
            }
        }

        if(!missingKeys.isEmpty()) {
            System.out.println(String.format("These keys not found in '%s' file:", language));
            for(String key : missingKeys) {
                System.out.println("- " + key);
            }
            return false;
        }
        return true;
    }
}
