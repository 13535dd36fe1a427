/*
 * Drives the command-line entry point end to end against files in a fresh temporary folder, then
 * reads back what it generated or renamed. Each test passes key=value arguments to Main.main. The
 * string tests share generateStrings, which writes an English and a Vietnamese ARB file and a Dart
 * template, so each case differs only in the template and the extra arguments.
 */
package com.jalrovio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class MainTest {

    /**
     * The "// CODE GEN" line is the mark: the tests expect all text after it to be replaced, so
     * "stale line" must vanish when code is generated and survive when nothing is written.
     */
    private static final String TEMPLATE = "import 'intl.dart';\nclass S {\n  // CODE GEN\n  stale line\n}\n";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Parent folders are created first so nested names such as "l10n/intl_en.arb" can be written;
     * an existing file is overwritten.
     */
    private File write(String name, String text) throws IOException {
        File file = new File(temp.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private File generateStrings(String templateText, String... extra) throws IOException {
        // The English text mixes a {name} placeholder, a literal $5, escaped quotes and a newline
        // to check escaping; "@title" is a metadata entry, and Vietnamese lacks "title" on
        // purpose.
        write("l10n/intl_en.arb", "{\"hello\": \"Hi {name}, only $5\", \"title\": \"My \\\"App\\\"\\nline\", \"@title\": {}}");
        write("l10n/intl_vi.arb", "{\"hello\": \"Chao {name}\"}");
        File template = write("s.dart", templateText);
        String[] args = {"type=string", "path=" + temp.getRoot() + "/l10n", "default_language=en",
                "template_file=" + template};
        // The extra arguments go after the fixed ones, giving one combined array.
        String[] all = new String[args.length + extra.length];
        System.arraycopy(args, 0, all, 0, args.length);
        System.arraycopy(extra, 0, all, args.length, extra.length);
        Main.main(all);
        return template;
    }

    @Test
    public void stringMessageModeReplacesCodeAfterMark() throws IOException {
        String code = read(generateStrings(TEMPLATE, "gen_mode=message"));
        // A blank line is expected right after the mark, before the first generated member.
        assertTrue(code.startsWith("import 'intl.dart';\nclass S {\n  // CODE GEN\n\n  "));
        // A message without placeholders becomes a getter with a block body and the escapes kept.
        assertTrue(code.contains("  String get title {\n    return Intl.message(\"My \\\"App\\\"\\nline\", name: \"title\", locale: localeName);\n  }"));
        // A placeholder message becomes a method: {name} turns into $name and the literal $5 is
        // escaped as \$5 so Dart does not read it as interpolation.
        assertTrue(code.contains("  String hello(name) => Intl.message(\n      \"Hi $name, only \\$5\",\n      name: \"hello\",\n      args: [name],\n"));
        assertFalse(code.contains("stale"));
        assertTrue(code.endsWith("}"));
    }

    @Test
    public void stringKeyModeEmitsKeyGetters() throws IOException {
        String code = read(generateStrings(TEMPLATE, "gen_mode=key"));
        // Key mode emits static getters that return the key itself; metadata keys starting with
        // "@" get none.
        assertTrue(code.contains("static String get hello => \"hello\";"));
        assertTrue(code.contains("static String get title => \"title\";"));
        assertFalse(code.contains("@title"));
    }

    @Test
    public void checkMissingListsKeysAndWritesNothing() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Output is captured with autoflush and restored in finally, so later tests print normally
        // even if generation throws.
        System.setOut(new PrintStream(out, true));
        File template;
        try {
            template = generateStrings(TEMPLATE, "gen_mode=key", "check_missing=true");
        } finally {
            System.setOut(old);
        }
        // Only "title" is missing from the 'vi' file, so only it is listed, and the template text
        // must stay byte for byte the same.
        assertTrue(out.toString().contains("These keys not found in 'vi' file:"));
        assertTrue(out.toString().contains("- title"));
        assertFalse(out.toString().contains("- hello"));
        assertEquals(TEMPLATE, read(template));
    }

    @Test
    public void stringTemplateWithoutMarkIsLeftUnchanged() throws IOException {
        String template = "class S {\n  old\n}\n";
        // With no mark, main must throw IllegalArgumentException, and the template is checked
        // afterwards to be untouched.
        try {
            generateStrings(template, "gen_mode=key");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(template, read(new File(temp.getRoot(), "s.dart")));
    }

    @Test
    public void iconRenamesFilesAndListsSortedGetters() throws IOException {
        // "01_Home.svg" is expected to become "ic_home.svg", losing its leading number and capital
        // letter. "notes.txt" must get no getter. The getters come out in alphabetical order,
        // camel-cased without the prefix or the extension.
        write("icons/01_Home.svg", "");
        write("icons/ic_cat_1_word_1.png", "");
        write("icons/ic_music_note.svg", "");
        write("icons/notes.txt", "");
        File code = new File(temp.getRoot(), "icons.dart");
        Main.main(new String[]{"type=icon", "icon_folder_path=" + temp.getRoot() + "/icons",
                "icon_code_file_path=" + code, "class_name=AppIcons", "icon_path_prefix=assets/icons/",
                "icon_file_name_prefix=ic_", "standardize_file_name=true"});
        assertTrue(new File(temp.getRoot(), "icons/ic_home.svg").exists());
        assertFalse(new File(temp.getRoot(), "icons/01_Home.svg").exists());
        assertEquals("class AppIcons {\n"
                + "  static String get cat1Word1 => \"assets/icons/ic_cat_1_word_1.png\";\n"
                + "  static String get home => \"assets/icons/ic_home.svg\";\n"
                + "  static String get musicNote => \"assets/icons/ic_music_note.svg\";\n"
                + "}\n", read(code));
    }

    @Test
    public void iconWithoutPrefixOrRenamingKeepsFileNames() throws IOException {
        // With no file-name prefix and no renaming, the getter name is the whole file name,
        // camel-cased.
        write("icons/home_page.svg", "");
        File code = new File(temp.getRoot(), "icons.dart");
        Main.main(new String[]{"type=icon", "icon_folder_path=" + temp.getRoot() + "/icons",
                "icon_code_file_path=" + code, "class_name=AppIcons", "icon_path_prefix=assets/"});
        assertEquals("class AppIcons {\n  static String get homePage => \"assets/home_page.svg\";\n}\n", read(code));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void unsupportedTypeThrows() throws IOException {
        Main.main(new String[]{"type=font"});
    }
}
