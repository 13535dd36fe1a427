/*
 * Builds generated source text in memory. Every print and println call first writes the current
 * count of indent strings, so indentation applies to the start of each call, not to each line
 * inside a multi-line argument; indent and outdent change that count for later calls.
 */
package com.jalrovio.utils;

public class CodePrinter {

    private StringBuilder builder = new StringBuilder();
    private int indentCount = 0;
    private String indent;

    public CodePrinter(String indent) {
        this.indent = indent;
    }

    public void print(String text) {
        append(text);
    }

    public void println(String line) {
        append(line + "\n");
    }

    public void println() {
        println("");
    }

    public void printlnComment(String comment) {
        println("// " + comment);
    }

    public void indent() {
        indentCount++;
    }

    public void outdent() {
        indentCount--;
    }

    public String getContent() {
        return builder.toString();
    }

    private void append(String text) {
        for(int i = 0; i < indentCount; ++i) {
            this.builder.append(indent);
        }
        this.builder.append(text);
    }
}
